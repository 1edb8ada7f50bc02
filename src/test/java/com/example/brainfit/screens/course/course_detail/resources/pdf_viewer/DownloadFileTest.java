/*
 * Starts the StubServer, runs DownloadFile on an activity for the server's /files/notes.pdf
 * address, and checks that the progress dialog opens at once and closes when the toast reports the
 * saved path. The test then compares the saved file's folder, name pattern and bytes with the
 * server's copy.
 */
package com.example.brainfit.screens.course.course_detail.resources.pdf_viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;

import com.example.brainfit.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * DownloadFile, which nothing in the app starts, as written: it saves the URL given
 * to execute() in external storage's "androiddeft" folder under a time-stamped name, behind a
 * progress dialog, and toasts where.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileTest {

    @Test
    public void savesTheUrlInExternalStorageAndToastsWhere() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = System.getProperty("brainfit.server") + "/files/notes.pdf";
        new DownloadFile(activity, url, "unused", "unused.pdf").execute(url);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // execute() returns before the download ends, so the test polls for the toast instead of
        // asserting right away.
        StubServer.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith("Downloaded at: "));
        File saved = new File(toast.substring("Downloaded at: ".length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "androiddeft"), saved.getParentFile());
        // Four digits and five dot-joined two-digit groups make the time stamp, then an underscore
        // and the URL's own file name.
        assertTrue(saved.getName(), saved.getName().matches("\\d{4}(\\.\\d\\d){5}_notes\\.pdf"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/runtime/notes.pdf")), Files.readAllBytes(saved.toPath()));
        assertFalse(progress.isShowing());
    }
}
