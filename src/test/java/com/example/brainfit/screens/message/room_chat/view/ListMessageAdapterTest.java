/*
 * Checks how ListMessageAdapter lays out chat messages inside a real RecyclerView in a Robolectric
 * activity. A day header appears when a message's day differs from the previous one. The avatar
 * and name show only on the last message of one sender's consecutive run. Messages from the user
 * id given as the adapter's first argument get MyMessageViewHolder instead of
 * TheirMessageViewHolder. The second test checks that a link written without a scheme opens as an
 * http address. Each test builds the list, sets it as content so rows are laid out, and reads rows
 * through ChatRoomActivityTest.row.
 */
package com.example.brainfit.screens.message.room_chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.brainfit.R;
import com.example.brainfit.model.chat_room.chat_message.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.Arrays;

/**
 * The chat's day headers and grouping: a header where the day changes, the sender's name and
 * avatar on the last message of a run, and the current user's messages in their own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ListMessageAdapterTest {

    /**
     * Every message's content repeats its timestamp, so each row's text differs. All callers pass
     * createdAt in the same year-month-day hour:minute:second shape.
     */
    private static Message message(int userId, String createdAt) {
        Message message = new Message();
        message.setUserId(userId);
        message.setCreatedAt(createdAt);
        message.setContent("At " + createdAt);
        return message;
    }

    /**
     * Reads a child view's visibility by id. It throws NullPointerException if that row's layout
     * has no view with the id.
     */
    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void dayHeadersAndGroupsBySender() {
        // setup() moves the activity through create, start and resume, so views can be attached
        // and measured.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The first argument 2 makes user 2 the current user, so only the fourth message counts as
        // one's own. The three messages from user 1 form a run that crosses midnight. The last
        // argument is null.
        list.setAdapter(new ListMessageAdapter(2, activity, Arrays.asList(
                message(1, "2024-05-19 23:00:00"),
                message(1, "2024-05-20 09:00:00"),
                message(1, "2024-05-20 09:05:00"),
                message(2, "2024-05-20 09:10:00")), Glide.with(activity), null));
        // Attaching the list as content view triggers layout. Without it,
        // findViewHolderForAdapterPosition would find no holders.
        activity.setContentView(list);

        View late = ChatRoomActivityTest.row(list, 0);
        assertEquals("May 19, 2024", ((TextView) late.findViewById(R.id.tv_date)).getText().toString());
        // The 23:00 timestamp is shown in 12-hour form with an AM/PM suffix.
        assertEquals("11:00 PM", ((TextView) late.findViewById(R.id.tv_message_create_at)).getText().toString());
        // The same sender's next message is on another day, so this one ends its group.
        assertEquals(View.VISIBLE, visibility(late, R.id.iv_avatar));
        assertEquals(View.VISIBLE, visibility(late, R.id.tv_user_name));

        View morning = ChatRoomActivityTest.row(list, 1);
        // Row 1 has the same sender as row 0 but a different day, so the header is shown again.
        assertEquals(View.VISIBLE, visibility(morning, R.id.tv_date));
        assertEquals("May 20, 2024", ((TextView) morning.findViewById(R.id.tv_date)).getText().toString());
        // A non-final row keeps the avatar INVISIBLE, which still takes space, but sets the name
        // to GONE, which takes none.
        assertEquals(View.INVISIBLE, visibility(morning, R.id.iv_avatar));
        assertEquals(View.GONE, visibility(morning, R.id.tv_user_name));

        View lastOfRun = ChatRoomActivityTest.row(list, 2);
        // Same day as row 1, so there is no header. It ends user 1's run because the next message
        // is from user 2.
        assertEquals(View.GONE, visibility(lastOfRun, R.id.tv_date));
        assertEquals(View.VISIBLE, visibility(lastOfRun, R.id.iv_avatar));
        assertEquals(View.VISIBLE, visibility(lastOfRun, R.id.tv_user_name));

        assertTrue(list.findViewHolderForAdapterPosition(2) instanceof ListMessageAdapter.TheirMessageViewHolder);
        View mine = ChatRoomActivityTest.row(list, 3);
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof ListMessageAdapter.MyMessageViewHolder);
        // Same day as row 2, so there is no header, and the own-message layout keeps the avatar
        // hidden.
        assertEquals(View.GONE, visibility(mine, R.id.tv_date));
        assertEquals(View.GONE, visibility(mine, R.id.iv_avatar));
    }

    @Test
    public void linkWithoutSchemeOpensAsWebAddress() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Message link = message(1, "2024-05-20 09:00:00");
        link.setType("text");
        // getAuthority keeps only host and port from the brainfit.server property, so the content
        // is a host plus path with no scheme.
        link.setContent(URI.create(System.getProperty("brainfit.server")).getAuthority() + "/files/welcome.html");
        list.setAdapter(new ListMessageAdapter(2, activity, Arrays.asList(link), Glide.with(activity), null));
        activity.setContentView(list);

        // The click's started activity is recorded by the Robolectric shadow instead of being
        // launched.
        ChatRoomActivityTest.row(list, 0).findViewById(R.id.link_preview).performClick();
        assertEquals("http://" + link.getContent(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
