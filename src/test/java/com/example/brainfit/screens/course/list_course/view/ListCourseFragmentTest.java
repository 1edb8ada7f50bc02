package com.example.brainfit.screens.course.list_course.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import java.lang.reflect.Field;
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
        ThreadPoolExecutor courseCalls = (ThreadPoolExecutor) ((OkHttpClient) RetrofitClient
                .getClient(APIUtils.BASE_URL_V4).callFactory()).dispatcher().executorService();
        long callsBefore = courseCalls.getCompletedTaskCount();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_list_course);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        StubServer.waitFor("the courses", () -> !swipe.isRefreshing() && list.getAdapter().getItemCount() == 5);
        assertEquals("Algebra basics", title(list, 0));
        assertEquals(View.GONE, main.findViewById(R.id.tv_empty_data).getVisibility());
        // A page shorter than the 1000 asked for is the last: scrolled to its end, the list asks
        // for no other page.
        list.scrollToPosition(4);
        long settled = SystemClock.uptimeMillis() + 500;
        StubServer.waitFor("the list to settle", () -> SystemClock.uptimeMillis() > settled);
        assertEquals(1, courseCalls.getCompletedTaskCount() - callsBefore);
        assertEquals(5, list.getAdapter().getItemCount());

        // A pull calls the refresh listener when the spinner's animation ends, and Robolectric draws
        // no frames to end it: call the listener as that end does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(0, list.getAdapter().getItemCount());
        StubServer.waitFor("the reloaded courses", () -> !swipe.isRefreshing());
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        StubServer.waitFor("the top of the list", () -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Algebra basics", title(list, 0));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Integer.valueOf(2), intent.getExtras().get("EXTRA_COURSE_ID"));
        assertEquals("Cell biology", intent.getStringExtra("EXTRA_COURSE_TITLE"));
    }

    @Test
    public void showsTheEmptyTextWhenNoCourseComes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                StubServer.signIn("newcomer", "newcomer123")).setup().get();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        StubServer.waitFor("the empty answer", () -> !swipe.isRefreshing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_empty_data).getVisibility());
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_course_title)).getText().toString();
    }
}
