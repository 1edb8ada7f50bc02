/*
 * Checks DownloadFileManager and the two adapters that track a Media's download id. The first test
 * queues a download through the system DownloadManager, creates the finished file at the
 * destination the request names, and checks that FileUtils then finds it and that a second
 * addDownload returns 0 without queuing. The second test feeds completion ids to ListTopicAdapter.
 * The third binds one ListMediaAdapter holder twice to check that a reused row loses its click
 * listener. Each test builds fresh Topic objects from JSON through topic().
 */
package com.example.brainfit.screens.course.course_detail.resources.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.brainfit.R;
import com.example.brainfit.api.response_model.course.course_detail.ModelTopicServer;
import com.example.brainfit.common.MyApp;
import com.example.brainfit.model.course.Media;
import com.example.brainfit.model.course.Topic;
import com.example.brainfit.screens.course.course_detail.resources.topic.ListTopicAdapter;
import com.example.brainfit.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where course files are downloaded to, and a media's download id: below 0 not started, above 0
 * the id of its running download, 0 done.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileManagerTest {
    /**
     * A real Robolectric activity gives the context for the DownloadManager service, the FileUtils
     * paths and the adapters.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void queuesOnlyFilesNotOnDiskWhereFileUtilsLooks() throws Exception {
        DownloadManager system = mActivity.getSystemService(DownloadManager.class);
        // Robolectric numbers downloads from 0, the system from 1 (0 is the app's "done"): use up 0.
        system.enqueue(new DownloadManager.Request(Uri.parse("http://example.invalid/other.pdf")));
        ArrayList<Long> running = new ArrayList<>();
        // The manager appends each id it queues to the running list it is given, and the test
        // reads that list afterwards.
        DownloadFileManager downloads = new DownloadFileManager(mActivity, system, running);
        Media notes = topic().getMedias().get(0);
        assertFalse(FileUtils.isFileDownloadExist(mActivity, "Chemistry", "Topic 1: Atoms", "Notes: atoms", "notes.pdf"));

        // The request queued above took id 0, so this first real request gets id 1, which becomes
        // both the return value and the media's download id.
        assertEquals(1, downloads.addDownload(notes, "Chemistry", "Topic 1: Atoms"));
        assertEquals(1, notes.getDownloadId());
        assertEquals(Collections.singletonList(1L), running);
        // Once the system has written the file where it was told, FileUtils finds it there, and
        // that media counts as downloaded: no new request, 0.
        File file = new File(shadowOf(shadowOf(system).getRequest(1)).getDestination().getPath());
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        assertTrue(FileUtils.isFileDownloadExist(mActivity, "Chemistry", "Topic 1: Atoms", "Notes: atoms", "notes.pdf"));
        // A fresh topic() starts the media at -1 again, so only the file on disk makes addDownload
        // return 0. The request count stays at 2 (the one queued above plus id 1), and running
        // keeps only id 1.
        assertEquals(0, downloads.addDownload(topic().getMedias().get(0), "Chemistry", "Topic 1: Atoms"));
        assertEquals(2, shadowOf(system).getRequestCount());
        assertEquals(Collections.singletonList(1L), running);
    }

    @Test
    public void completionMarksOnlyItsRunningDownloadDone() {
        Topic topic = topic();
        List<Media> medias = topic.getMedias();
        medias.get(1).setDownloadId(7);
        medias.get(2).setDownloadId(0);
        ListTopicAdapter adapter = new ListTopicAdapter(mActivity, "Chemistry",
                Collections.singletonList(topic), null, null);
        adapter.onDownloadFileComplete(-1); // a completion without an id
        adapter.onDownloadFileComplete(8); // another download
        // Neither -1 nor 8 matches a running id, so media 1 keeps 7 and media 0 keeps its
        // not-started -1.
        assertEquals("-1 7 0", ids(medias));
        adapter.onDownloadFileComplete(7);
        assertEquals("-1 0 0", ids(medias));
    }

    @Test
    public void rowOfARunningDownloadTakesNoTapOnAReusedView() {
        List<Media> medias = topic().getMedias();
        medias.get(1).setDownloadId(7);
        ListMediaAdapter adapter = new ListMediaAdapter(mActivity, "Chemistry", "Topic 1: Atoms", medias, null, null);
        // One holder bound first to row 0 (not started) and then to row 1 (running, id 7) acts as
        // RecyclerView reusing a view; the listener set for row 0 must not remain.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(mActivity), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertFalse(holder.itemView.findViewById(R.id.fab_download_media).hasOnClickListeners());
    }

    /** A topic of three downloadable documents, none started. */
    private static Topic topic() {
        // Every media is a downloadable document whose file name ends its URL; the format fills in
        // id, title and file name.
        String media = "{\"id\":%d,\"title\":\"%s\",\"context\":\"document\","
                + "\"file\":\"http://example.invalid/files/%s\",\"downloadable\":true}";
        return new Topic(MyApp.getGSon().fromJson("{\"id\":41,\"title\":\"Topic 1: Atoms\",\"medias\":["
                + String.format(media, 411, "Notes: atoms", "notes.pdf") + ","
                + String.format(media, 412, "Atoms", "atoms.pdf") + ","
                + String.format(media, 413, "Bonds", "bonds.pdf") + "]}", ModelTopicServer.class));
    }

    private static String ids(List<Media> medias) {
        StringBuilder ids = new StringBuilder();
        for (Media media : medias) {
            // Space-separated ids in list order, e.g. "-1 7 0".
            ids.append(ids.length() == 0 ? "" : " ").append(media.getDownloadId());
        }
        return ids.toString();
    }
}
