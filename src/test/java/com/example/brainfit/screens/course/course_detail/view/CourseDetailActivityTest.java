/*
 * Opens CourseDetailActivity the way the course list does and works through its parts against the
 * StubServer: header and tabs, the topic and media lists, a download through DownloadManager, a
 * document opened after an offline failure, the image viewer, the video player with full screen,
 * and the player's error path. The static ExoPlayerViewManager.instance is reset before and after
 * each test, and mController keeps the open screen so that closeCourse can take it through pause,
 * stop and destroy. Helpers dig rows out of the nested topic and media RecyclerViews and read the
 * resource a view's drawable was created from.
 */
package com.example.brainfit.screens.course.course_detail.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.brainfit.Offline;
import com.example.brainfit.R;
import com.example.brainfit.StubServer;
import com.example.brainfit.custom_view.ExoPlayerViewManager;
import com.example.brainfit.utils.FileUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mbanje.kurt.fabbutton.FabButton;

/**
 * The course screen opened as the course list opens it, on the stub server's course 1: topic 1
 * holds a document and an image, topic 2 a video and a quiz.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CourseDetailActivityTest {
    /**
     * The base of every media address the server hands out; it is read once from the
     * brainfit.server system property when the class loads.
     */
    private static final String FILES = System.getProperty("brainfit.server") + "/files/";

    private ActivityController<CourseDetailActivity> mController;

    /**
     * The player manager lives as long as the process and keeps the player that a screen built
     * until that screen is destroyed: start as a fresh process does, whatever other tests left.
     */
    @Before
    public void startWithoutPlayer() {
        if (ExoPlayerViewManager.instance != null) {
            ExoPlayerViewManager.instance.releaseVideoPlayer();
            ExoPlayerViewManager.instance = null;
        }
    }

    @After
    public void closeCourse() {
        if (mController != null) {
            // The screen is taken to its end first and the player is reset after it, so the next
            // test starts from scratch.
            mController.pause().stop().destroy();
        }
        startWithoutPlayer();
    }

    @Test
    public void showsTitleResourcesCountTabsAndDescription() throws Exception {
        CourseDetailActivity activity = open();
        assertEquals("Algebra basics", text(activity, R.id.tv_course_title));
        // Four media across the two topics give "4 lectures".
        assertEquals("4 lectures", text(activity, R.id.tv_resources));
        TabLayout tabs = activity.findViewById(R.id.tab_course_detail);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Resources", tabs.getTabAt(0).getText().toString());
        assertEquals("Description", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager_course_detail)).getCurrentItem());
        // The HTML is shown as text: no tags, its <b> part bold.
        Spanned description = (Spanned) ((TextView) activity.findViewById(R.id.tv_course_description)).getText();
        assertEquals("Solve linear equations step by step.", description.toString().trim());
        // Only the first StyleSpan is checked, and its range must cover exactly the bold words.
        StyleSpan bold = description.getSpans(0, description.length(), StyleSpan.class)[0];
        assertEquals("linear equations", description.subSequence(description.getSpanStart(bold),
                description.getSpanEnd(bold)).toString());
    }

    @Test
    public void listsTopicsAndMediaAndDownloadsOneUntilDone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CourseDetailActivity activity = open();
        assertEquals("Topic 1: Linear equations [Reading: linear equations, Whiteboard]", topic(activity, 0));
        assertEquals("Topic 2: Practice [Video: balancing equations, Quiz: equations]", topic(activity, 1));
        // The video is not downloadable: no download button.
        assertEquals(View.GONE, mediaRow(activity, 1, 0).findViewById(R.id.fab_download_media).getVisibility());

        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        // Robolectric numbers downloads from 0, the system from 1 (0 is the app's "done"): use up 0.
        downloads.enqueue(new DownloadManager.Request(Uri.parse(FILES + "notes.pdf")));
        // Row 0 of topic 0 is the document, and its button starts out with the download icon.
        FabButton fab = mediaRow(activity, 0, 0).findViewById(R.id.fab_download_media);
        assertEquals(R.drawable.ic_file_download, icon(fab));
        fab.performClick();
        // The click queues the download asynchronously; the count reaches 2 with the request
        // queued above at id 0 and this one at id 1.
        StubServer.waitFor("the download request", () -> shadowDownloads.getRequestCount() == 2);
        assertEquals(View.VISIBLE, fab.getChildAt(1).getVisibility()); // its progress ring
        // getRequest(1) is the screen's own request. Its URI and destination show where
        // DownloadFileManager sends the file, and the destination must equal the path FileUtils
        // builds from course, topic, media title and file name.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowDownloads.getRequest(1));
        assertEquals(FILES + "linear-equations.pdf", request.getUri().toString());
        File file = new File(FileUtils.getFilePath(activity, FileUtils.getFileDownloadDestination(
                "Algebra basics", "Topic 1: Linear equations", "Reading: linear equations", "linear-equations.pdf")));
        assertEquals(file, new File(request.getDestination().getPath()));

        // The system writes the file, then reports the download id.
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        // The broadcast carries id 1, the download this row tracks, which should turn its icon
        // into the complete icon.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        StubServer.waitFor("the row marked done", () -> icon(mediaRow(activity, 0, 0)
                .findViewById(R.id.fab_download_media)) == R.drawable.ic_fab_complete);
        // The last download's notice goes on a channel, without which Android 8.0 and later drop it.
        NotificationManager notices = activity.getSystemService(NotificationManager.class);
        // The completion notice is expected under notification id 455, and its channel must be
        // registered with NotificationManager, not only named.
        String channel = shadowOf(notices).getNotification(455).getChannelId();
        assertTrue(channel != null && notices.getNotificationChannel(channel) != null);
    }

    @Test
    public void documentDownloadsToAFileOnRetryAndGoesToThePdfView() throws Exception {
        // pdfium cannot render here: the PDF view's loading task is kept, not run.
        List<Runnable> pdfLoads = new ArrayList<>();
        // Every AsyncTask queued after this goes into pdfLoads instead of running, so a non-empty
        // list means the PDF view began loading.
        ShadowPausedAsyncTask.overrideExecutor(pdfLoads::add);
        CourseDetailActivity activity = open();
        Offline.during(() -> {
            // Tapping the document while offline opens its viewer dialog, whose fetch fails and
            // shows the retry text.
            mediaRow(activity, 0, 0).performClick();
            StubServer.waitFor("the retry text", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Reading: linear equations", text(dialog, R.id.tv_file_name));

        // Tapping the error text retries with the server back; the file lands in the cache's pdf
        // folder under its own name and must match the server's bytes.
        dialog.findViewById(R.id.tv_error).performClick();
        StubServer.waitFor("the PDF view loading", () -> !pdfLoads.isEmpty());
        File file = new File(activity.getCacheDir(), "pdf/linear-equations.pdf");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/runtime/linear-equations.pdf")),
                Files.readAllBytes(file.toPath()));
        // The PDFView holds the file and is not recycled, and the error text and loader are hidden
        // again.
        assertFalse(((PDFView) dialog.findViewById(R.id.pdfView)).isRecycled());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_error).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.allianceLoader).getVisibility());
    }

    @Test
    public void imageOpensInTheViewerWhoseBackButtonClosesIt() throws Exception {
        CourseDetailActivity activity = open();
        // Media 1 of topic 0 is the image; Glide loads it asynchronously, so the test polls for a
        // request tag on any view in the dialog.
        mediaRow(activity, 0, 1).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        StubServer.waitFor("the image", () -> glideModel(viewer.getWindow().getDecorView()) != null);
        assertEquals(FILES + "whiteboard.png", glideModel(viewer.getWindow().getDecorView()));
        viewer.findViewById(R.id.ib_back).performClick();
        assertFalse(viewer.isShowing());
    }

    @Test
    public void videoPlaysTheMediaFileTogglesVolumeAndGoesFullScreen() throws Exception {
        CourseDetailActivity activity = open();
        activity.findViewById(R.id.iv_play_button).performClick();
        SimpleExoPlayer player = ExoPlayerViewManager.getInstance(activity).getPlayer();
        // A duration of 3000 ms means the player has read the clip from the server; until then
        // ExoPlayer reports it as unknown.
        StubServer.waitFor("the clip's length", () -> player.getDuration() == 3000);
        assertEquals(FILES + "clip.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());

        ImageView volume = activity.findViewById(R.id.exo_volume);
        assertEquals(R.drawable.ic_volume_up_white_24dp, shadowOf(volume.getDrawable()).getCreatedFromResId());
        // Each tap toggles between volume 0 with the off icon and volume 1 with the up icon.
        volume.performClick();
        assertEquals(R.drawable.ic_volume_off_white_24dp, shadowOf(volume.getDrawable()).getCreatedFromResId());
        assertEquals(0f, player.getVolume(), 0f);
        volume.performClick();
        assertEquals(R.drawable.ic_volume_up_white_24dp, shadowOf(volume.getDrawable()).getCreatedFromResId());
        assertEquals(1f, player.getVolume(), 0f);

        activity.findViewById(R.id.exo_fullscreen_icon).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(FILES + "clip.mp4", intent.getStringExtra("video_uri"));
        // Robolectric only records the start, so the test builds that activity itself from the
        // recorded Intent, pausing the course screen first as a real switch would.
        mController.pause();
        ActivityController<FullScreenVideoActivity> fullScreen =
                Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup();
        // The full-screen view shows the same player object, still set to play the same clip, so
        // the player handed out by ExoPlayerViewManager is reused, not rebuilt.
        assertSame(player, ((PlayerView) fullScreen.get().findViewById(R.id.video_view)).getPlayer());
        assertTrue(player.getPlayWhenReady());
        assertEquals(FILES + "clip.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Closing full screen and resuming the course screen leaves mController in a state that
        // closeCourse can pause.
        fullScreen.pause().stop().destroy();
        mController.resume();
    }

    /**
     * The first course's player gets this screen's event listener, so a video that cannot
     * be loaded shows the error and gives the play button back.
     */
    @Test
    public void firstCourseOpenedShowsAVideoError() throws Exception {
        CourseDetailActivity activity = open();
        Offline.during(() -> {
            activity.findViewById(R.id.iv_play_button).performClick();
            // The player retries a failed load 1 s and 2 s later: let the clock run faster.
            StubServer.waitFor("the video error", () -> {
                // Each poll advances the main looper 250 ms, so the 1 s and 2 s retries come due
                // after a few polls instead of in real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                return activity.getString(R.string.error_video_source_error).equals(ShadowToast.getTextOfLatestToast());
            });
        });
        assertEquals(View.GONE, activity.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_thumbnail).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play_button).getVisibility());
    }

    /** The player manager outlives the screen that first asked for it, so it keeps no screen. */
    @Test
    public void playerManagerKeepsTheApplicationNotTheScreen() throws Exception {
        CourseDetailActivity activity = open();
        // mContext is private, so it is read by reflection.
        Field context = ExoPlayerViewManager.class.getDeclaredField("mContext");
        context.setAccessible(true);
        assertSame(activity.getApplication(), context.get(ExoPlayerViewManager.getInstance(activity)));
    }

    /** Signs in and opens course 1 with the extras that the course list sends. */
    private CourseDetailActivity open() throws Exception {
        StubServer.signIn("student", "student123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("EXTRA_COURSE_ID", 1).putExtra("EXTRA_COURSE_TITLE", "Algebra basics");
        mController = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        CourseDetailActivity activity = mController.get();
        // Course 1 has two topics, and the screen is ready once both topic rows are laid out,
        // since the list loads from the server.
        StubServer.waitFor("the topics", () -> activity.findViewById(R.id.rv_list_topic) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_list_topic)).getChildCount() == 2);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static RecyclerView medias(Activity activity, int topic) {
        RecyclerView topics = activity.findViewById(R.id.rv_list_topic);
        // Requires the topic row to be laid out already; findViewHolderForAdapterPosition returns
        // null for a row that is not.
        return topics.findViewHolderForAdapterPosition(topic).itemView.findViewById(R.id.rv_list_media);
    }

    private static View mediaRow(Activity activity, int topic, int media) {
        return medias(activity, topic).findViewHolderForAdapterPosition(media).itemView;
    }

    /** A topic row as "title [media titles]". */
    private static String topic(Activity activity, int topic) {
        RecyclerView topics = activity.findViewById(R.id.rv_list_topic);
        View row = topics.findViewHolderForAdapterPosition(topic).itemView;
        List<String> titles = new ArrayList<>();
        // Counts from the adapter, not from the laid-out children, so every media row of the topic
        // must be laid out for mediaRow to find it.
        for (int i = 0; i < medias(activity, topic).getAdapter().getItemCount(); i++) {
            titles.add(((TextView) mediaRow(activity, topic, i).findViewById(R.id.tv_media_title)).getText().toString());
        }
        return ((TextView) row.findViewById(R.id.tv_topic_title)).getText() + " " + titles;
    }

    /** The icon that the download button shows (the FabButton stand-in holds it, then its ring). */
    private static int icon(FabButton fab) {
        return shadowOf(((ImageView) fab.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    /** The address of the first image that Glide was asked to load into a view under root. */
    private static String glideModel(View root) {
        // Glide tags a target view with its request, whose toString names the model between
        // "[model=" and ", transcodeClass="; the 7 skips the length of "[model=".
        Object request = root.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request != null) {
            String text = request.toString();
            return text.substring(text.indexOf("[model=") + 7, text.indexOf(", transcodeClass="));
        }
        // Otherwise searches the children depth-first and returns the first model found, or null
        // if no view in the tree has a request.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            String model = glideModel(((ViewGroup) root).getChildAt(i));
            if (model != null) {
                return model;
            }
        }
        return null;
    }
}
