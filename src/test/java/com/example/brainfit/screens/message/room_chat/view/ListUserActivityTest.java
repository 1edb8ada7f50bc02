/*
 * Follows the path from a chat room to its user list, then to a student's award tokens, then to
 * one token's image, using data from the stub server. Each step takes the intent the previous
 * activity recorded through its Robolectric shadow and builds the next activity from it. This
 * chains the screens by their intents rather than by real navigation. ChatRoomActivityTest
 * supplies opening the room and finding rows. The @After method closes the room once the test
 * ends.
 */
package com.example.brainfit.screens.message.room_chat.view;

import static com.example.brainfit.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.brainfit.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From the chat: the room's users, a student's award tokens and one token's image.
 */
@RunWith(RobolectricTestRunner.class)
public class ListUserActivityTest {

    /**
     * Runs after each test so the room opened by openRoom does not carry over into another test.
     */
    @After
    public void closeRoom() {
        ChatRoomActivityTest.closeOpenRoom();
    }

    /**
     * Reads a TextView's text by id. The cast fails if the id names a view of another type.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void roomUsersTheirTokensAndATokensImage() throws Exception {
        ChatRoomActivity chat = ChatRoomActivityTest.openRoom(1, "Algebra class");
        // The room id must reach the users screen as the "room_id" extra. The -1 default makes a
        // missing extra fail the assertion.
        chat.findViewById(R.id.ib_list_user).performClick();
        Intent usersIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(1, usersIntent.getIntExtra("room_id", -1));
        ListUserActivity users = Robolectric.buildActivity(ListUserActivity.class, usersIntent).setup().get();
        RecyclerView userList = users.findViewById(R.id.rv_list_user);
        // Users arrive asynchronously, so the adapter count is polled until all three rows are
        // present.
        waitFor("the room's users", () -> userList.getAdapter().getItemCount() == 3);
        View teacher = ChatRoomActivityTest.row(userList, 0);
        assertEquals("Tina Teacher", text(teacher, R.id.tv_user_name));
        assertEquals("Alex Learner", text(ChatRoomActivityTest.row(userList, 2), R.id.tv_user_name));
        // Only students have award tokens to open.
        assertEquals(View.GONE, teacher.findViewById(R.id.iv_arrow).getVisibility());
        // A click on a non-student row starts no activity, so the shadow's next started activity
        // stays null.
        teacher.performClick();
        assertNull(shadowOf(users).getNextStartedActivity());

        View student = ChatRoomActivityTest.row(userList, 1);
        assertEquals("Sam Student", text(student, R.id.tv_user_name));
        student.performClick();
        // The student row's click leaves an intent for ListTokensActivity, which is built from it
        // directly.
        ListTokensActivity tokens = Robolectric.buildActivity(ListTokensActivity.class,
                shadowOf(users).getNextStartedActivity()).setup().get();
        // The total is shown as text. The list below holds two token kinds, and the first is
        // counted 3.
        assertEquals("4", ((TextView) tokens.findViewById(R.id.tv_total_tokens)).getText().toString());
        RecyclerView tokenList = tokens.findViewById(R.id.rv_list_token);
        assertEquals(2, tokenList.getAdapter().getItemCount());
        View star = ChatRoomActivityTest.row(tokenList, 0);
        assertEquals("Gold star", text(star, R.id.tv_name_token));
        assertEquals("3", text(star, R.id.tv_number_token));
        assertEquals("Team player", text(ChatRoomActivityTest.row(tokenList, 1), R.id.tv_name_token));

        // Clicking a token passes its image as a full URL, made of the server address plus the
        // file path, under EXTRA_TOKEN_IMAGE.
        star.performClick();
        Intent detailIntent = shadowOf(tokens).getNextStartedActivity();
        assertEquals(System.getProperty("brainfit.server") + "/files/token-star.png",
                detailIntent.getStringExtra("EXTRA_TOKEN_IMAGE"));
        TokenDetailActivity detail = Robolectric.buildActivity(TokenDetailActivity.class, detailIntent).setup().get();
        ImageView image = detail.findViewById(R.id.iv_token_image);
        // The image loads asynchronously, so the check waits until the ImageView has a drawable.
        waitFor("the token's image", () -> image.getDrawable() != null);
    }
}
