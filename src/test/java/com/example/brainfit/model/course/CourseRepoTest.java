/*
 * Calls CourseRepo.getListCourse through listCourse(), which turns either callback into one string
 * and waits for it. The test compares that string for a valid token, an expired token, a negative
 * start, an unreachable server and a 200 with an empty body.
 */
package com.example.brainfit.model.course;

import static org.junit.Assert.assertEquals;

import com.example.brainfit.Offline;
import com.example.brainfit.StubServer;
import com.example.brainfit.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What CourseRepo reports for the server's answers: a 401 with the server's own text and code 3,
 * a 400 as code 3, as written, a 200 without a body as code 2, and a server out of
 * reach as code 1.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseRepoTest {

    @Test
    public void reportsAnswersAsCodes() throws Exception {
        StubServer.signIn("student", "student123");
        String token = UserUtils.getTokenForRequest();
        assertEquals("5 courses", listCourse(token, 0));
        assertEquals("Unknown or expired access token / 3", listCourse("Bearer expired", 0));
        assertEquals("Bad request / 3", listCourse(token, -1));
        Offline.during(() -> assertEquals("Network error / 1", listCourse(token, 0)));
        // Offline.answering puts this handler in for the block: a 200 whose 4-byte body is the
        // JSON literal null, so the HTTP call succeeds but carries no course list.
        Offline.answering(exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("null".getBytes());
            exchange.close();
        }, () -> assertEquals("Fail / 2", listCourse(token, 0)));
    }

    /**
     * Asks for up to 1000 courses from start, so all five fit in one page; the AtomicReference
     * carries the callback's text back to the test thread.
     */
    private static String listCourse(String token, int start) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        new CourseRepo().getListCourse(token, 1000, start, new CourseInterface.ListCourseCallback() {
            @Override
            public void success(List<Course> courses) {
                answer.set(courses.size() + " courses");
            }

            @Override
            public void fail(String message, int code) {
                answer.set(message + " / " + code);
            }
        });
        StubServer.waitFor("the answer", () -> answer.get() != null);
        return answer.get();
    }
}
