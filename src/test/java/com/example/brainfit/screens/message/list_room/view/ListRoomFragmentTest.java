/*
 * Robolectric tests of the Messages tab of MainActivity: its paged room list and its update after
 * returning from a chat. openMessagesTab signs in, selects tab 1 and waits for a full first page
 * of 20 rooms. The first test drives paging by scrolling far past the end, once offline and twice
 * online. It then makes a pull with dispatched touch events and invokes the spinner's
 * onAnimationEnd, which Robolectric never reaches by itself. The second test opens a room's
 * ChatRoomActivity, sends a message, hands the chat's result back to MainActivity and checks that
 * room's row at the top.
 */
package com.example.brainfit.screens.message.list_room.view;

import static com.example.brainfit.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.brainfit.Offline;
import com.example.brainfit.R;
import com.example.brainfit.StubServer;
import com.example.brainfit.screens.main.MainActivity;
import com.example.brainfit.screens.message.room_chat.view.ChatRoomActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The Messages tab: the room list pages (22 rooms, 20 a page), refreshes and shows the last message
 * of a chat the user comes back from.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRoomFragmentTest {

    private MainActivity openMessagesTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                StubServer.signIn("student", "student123")).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(1).select();
        RecyclerView rooms = main.findViewById(R.id.rv_list_room);
        // 20 rows is one full page; the test data has 22 rooms in all.
        waitFor("the first page of rooms", () -> rooms.getAdapter().getItemCount() == 20);
        return main;
    }

    @Test
    public void scrollingToTheEndLoadsTheLastPageAndRefreshStartsAgain() throws Exception {
        MainActivity main = openMessagesTab();
        RecyclerView rooms = main.findViewById(R.id.rv_list_room);
        // A page that fails leaves no loading row, and the next scroll asks for it again.
        Offline.during(() -> {
            // 100000 pixels reaches the end whatever the row height, which triggers the request
            // for the next page.
            rooms.scrollBy(0, 100000);
            waitFor("the network error", () -> main.getString(R.string.error_network_connection)
                    .equals(ShadowToast.getTextOfLatestToast()));
        });
        // The failed page added neither rooms nor a loading row.
        assertEquals(20, rooms.getAdapter().getItemCount());
        // Scrolling up and down again reaches the end anew, and that is what triggers the retry.
        rooms.scrollBy(0, -500);
        rooms.scrollBy(0, 100000);
        // 22 is the full first page of 20 plus a short second page of 2.
        waitFor("the second page of rooms", () -> rooms.getAdapter().getItemCount() == 22);
        // A short page ends the paging: no loading row, no further request.
        rooms.scrollBy(0, -500);
        rooms.scrollBy(0, 100000);
        // Checked at once, without a wait, because the short page ended the paging and no request
        // is made.
        assertEquals(22, rooms.getAdapter().getItemCount());

        rooms.scrollToPosition(0);
        // Idling runs the pending scroll, so the list is at its top before the drag. The layout
        // starts a pull only when the list cannot scroll up.
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rooms.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at y 20, moves in 40-pixel steps up to 400, then up at 400: a 380-pixel drag
        // downward. All events share time t.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // The pull ends in the spinner's animation, whose end (reported by a drawn frame, which
        // Robolectric does not draw) starts the refresh.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // The spinner is the layout's child other than the list: index 1 if the list is child 0,
        // else index 0.
        animationEnd.invoke(swipe.getChildAt(swipe.getChildAt(0) == rooms ? 1 : 0));
        // 20 rows again, one page, shows the reload started over from page 0 instead of keeping
        // the 22.
        waitFor("the list reloaded from page 0", () -> rooms.getAdapter().getItemCount() == 20 && !swipe.isRefreshing());
    }

    @Test
    public void theChatsLastMessageShowsOnReturn() throws Exception {
        MainActivity main = openMessagesTab();
        RecyclerView rooms = main.findViewById(R.id.rv_list_room);
        View row = rowNamed(rooms, "Physics class");
        row.performClick();
        Intent chatIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chatIntent.getComponent().getClassName());
        // The "Physics class" row opens room id 5.
        assertEquals(5, chatIntent.getIntExtra("room_id", -1));

        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class, chatIntent).setup();
        ChatRoomActivity chat = controller.get();
        RecyclerView messages = chat.findViewById(R.id.rv_chat_message);
        waitFor("the chat history", () -> messages.getAdapter().getItemCount() > 1);
        // nanoTime makes the text unique, so no earlier message with the same text can satisfy the
        // checks.
        String text = "Back soon " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.edt_message)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        // Count taken right after the click. The wait expects exactly one more row than this.
        int before = messages.getAdapter().getItemCount();
        waitFor("the sent message", () -> messages.getAdapter().getItemCount() == before + 1);
        shadowOf(chat).setIsTaskRoot(false); // opened from the main screen
        chat.findViewById(R.id.ib_back).performClick();
        assertTrue(chat.isFinishing());
        // The chat is torn down before its result is delivered, in the order a real return takes.
        controller.pause().stop().destroy();
        // Delivers the chat's result code and intent to MainActivity, matched by the intent it was
        // started with.
        shadowOf(main).receiveResult(chatIntent, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        // Runs the list update the result posts, so that row 0 is read after it.
        shadowOf(Looper.getMainLooper()).idle();

        View top = rooms.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Physics class", ((TextView) top.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals(text, ((TextView) top.findViewById(R.id.tv_last_message)).getText().toString());
    }

    /** The row of the named room, scrolled into view. */
    private static View rowNamed(RecyclerView list, String name) {
        // Scrolls to each position in turn and idles, so each row gets a view holder before its
        // name is read. Throws AssertionError when no row has the name.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_room_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no room " + name);
    }
}
