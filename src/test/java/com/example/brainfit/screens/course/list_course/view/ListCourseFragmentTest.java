/*
 * Robolectric tests of the course list on MainActivity, run against the stub server, and in one
 * test against an Offline handler that answers each request itself. Each test signs in, builds
 * MainActivity and waits for the swipe spinner or the adapter to settle before checking row
 * counts, titles, the empty text and the intent a row click starts. Paging is checked in two ways:
 * by counting finished calls on the Retrofit client's OkHttp executor, and by recording the start
 * offset of each request the handler sees. Pulls are replaced by refresh, which calls the layout's
 * listener directly.
 */
package com.example.brainfit.screens.course.list_course.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.brainfit.Offline;
import com.example.brainfit.R;
import com.example.brainfit.StubServer;
import com.example.brainfit.api.APIUtils;
import com.example.brainfit.api.RetrofitClient;
import com.example.brainfit.screens.course.course_detail.view.CourseDetailActivity;
import com.example.brainfit.screens.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;

/**
 * The course list on the main screen. The stub server has 5 courses, so the first page (1000
 * asked for) is the last one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ListCourseFragmentTest {
    @Test
    public void listsOnePageRefreshesAndOpensACourse() throws Exception {
        Intent signedIn = StubServer.signIn("student", "student123");
        // The executor that runs this client's asynchronous calls. Its completed-task count goes
        // up by one per finished call, so the difference from callsBefore counts the calls made
        // through this client during the test.
        ThreadPoolExecutor courseCalls = (ThreadPoolExecutor) ((OkHttpClient) RetrofitClient
                .getClient(APIUtils.BASE_URL_V4).callFactory()).dispatcher().executorService();
        // Read before MainActivity is built, so the first page request made during setup counts in
        // the difference.
        long callsBefore = courseCalls.getCompletedTaskCount();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_list_course);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // Both conditions are needed: the spinner alone can stop before the rows are bound, and a
        // count read mid-load could be stale.
        StubServer.waitFor("the courses", () -> !swipe.isRefreshing() && list.getAdapter().getItemCount() == 5);
        assertEquals("Algebra basics", title(list, 0));
        assertEquals(View.GONE, main.findViewById(R.id.tv_empty_data).getVisibility());
        // A page shorter than the 1000 asked for is the last: scrolled to its end, the list asks
        // for no other page.
        list.scrollToPosition(4);
        // Half a second of uptime gives a page request started by the scroll time to finish, so
        // that it would show up in the call count below.
        long settled = SystemClock.uptimeMillis() + 500;
        StubServer.waitFor("the list to settle", () -> SystemClock.uptimeMillis() > settled);
        // One finished call is the first page of 5 rows. A second page request would make the
        // difference 2.
        assertEquals(1, courseCalls.getCompletedTaskCount() - callsBefore);
        assertEquals(5, list.getAdapter().getItemCount());

        refresh(swipe);
        // The refresh empties the adapter at once, before the reload answers, so the count is 0
        // right after the listener returns.
        assertEquals(0, list.getAdapter().getItemCount());
        StubServer.waitFor("the reloaded courses", () -> !swipe.isRefreshing());
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        // Row 1 is clicked below and needs a laid-out view holder.
        // findViewHolderForAdapterPosition returns null until then.
        StubServer.waitFor("the top of the list", () -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Algebra basics", title(list, 0));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 is the second course, whose id is 2. The extra is read back as an Integer, so it
        // is compared with Integer.valueOf rather than an int.
        assertEquals(Integer.valueOf(2), intent.getExtras().get("EXTRA_COURSE_ID"));
        assertEquals("Cell biology", intent.getStringExtra("EXTRA_COURSE_TITLE"));
    }

    @Test
    public void showsTheEmptyTextWhenNoCourseComes() throws Exception {
        // This account has no courses, so once the spinner stops the empty text must be shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                StubServer.signIn("newcomer", "newcomer123")).setup().get();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        StubServer.waitFor("the empty answer", () -> !swipe.isRefreshing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_empty_data).getVisibility());
    }

    /** A later page that fails leaves no footer row and is asked for again on the next scroll. */
    @Test
    public void failedLaterPageIsAskedForAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                StubServer.signIn("student", "student123")).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_list_course);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        StubServer.waitFor("the courses", () -> !swipe.isRefreshing());
        // 1000 minimal course objects with ids 1 to 1000, joined by commas. This equals the page
        // size asked for, so the list treats the page as full and asks for another when scrolled
        // to its end.
        StringBuilder fullPage = new StringBuilder();
        for (int id = 1; id <= 1000; id++) {
            fullPage.append(id == 1 ? "" : ",").append("{\"id\":").append(id).append(",\"content\":\"\",\"topics\":[]}");
        }
        List<String> starts = new CopyOnWriteArrayList<>();
        // A full first page, then the second page fails once and is empty after.
        Offline.answering(exchange -> {
            // Keeps what follows the last "start=" in the query. The expected sequence is 0 for
            // the refresh, then 1000, the offset after a full page of 1000.
            starts.add(exchange.getRequestURI().getQuery().replaceAll(".*start=", ""));
            // Only the first request gets the full page. Every later one gets an empty data array,
            // which ends the paging.
            byte[] body = ("{\"data\":[" + (starts.size() == 1 ? fullPage : "") + "]}").getBytes();
            // The second request answers 500, shown as error_server_error below. The third answers
            // 200 with no rows.
            exchange.sendResponseHeaders(starts.size() == 2 ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        }, () -> {
            // The refresh made inside Offline.answering loads the first page from the handler
            // above rather than from the stub server.
            refresh(swipe);
            StubServer.waitFor("the full page", () -> list.getAdapter().getItemCount() == 1000);
            list.scrollToPosition(999);
            StubServer.waitFor("the error", () -> main.getString(R.string.error_server_error)
                    .equals(ShadowToast.getTextOfLatestToast()));
            // The failed page added no rows and no footer row: the count is still the 1000 from
            // the first page.
            assertEquals(1000, list.getAdapter().getItemCount());
            // Scrolling back to the top and then to the end again reaches the end anew, which is
            // what makes the list ask for the failed page again.
            list.scrollToPosition(0);
            StubServer.waitFor("the top", () -> list.findViewHolderForAdapterPosition(0) != null);
            list.scrollToPosition(999);
            StubServer.waitFor("the page again", () -> starts.size() == 3);
        });
        // Refresh at offset 0, the failed page at 1000, then its retry at the same 1000 and not at
        // a later offset.
        assertEquals(Arrays.asList("0", "1000", "1000"), starts);
    }

    /**
     * A pull calls the refresh listener when the spinner's animation ends, and Robolectric draws no
     * frames to end it: call the listener as that end does.
     */
    private static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // Reads SwipeRefreshLayout's private field by reflection. If the field is not named
        // mListener, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Throws NullPointerException if the row at position is not laid out, so each caller waits for
     * its view holder first.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_course_title)).getText().toString();
    }
}
