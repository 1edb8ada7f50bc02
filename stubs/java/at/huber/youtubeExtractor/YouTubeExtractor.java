package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Stand-in for the HaarigerHarald android-youtubeExtractor library, which no registry here serves:
 * only the members this app calls. It does NO extraction (that needs YouTube itself): it hands the
 * given link back as the playable stream, under itag 22, asynchronously like the library: the work
 * runs on a background thread and onExtractionComplete is called on the main thread.
 */
public abstract class YouTubeExtractor {

    public YouTubeExtractor(Context context) {
    }

    /** The two flags choose which of the library's formats to extract; nothing is extracted here. */
    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            SparseArray<YtFile> ytFiles = new SparseArray<>();
            ytFiles.put(22, new YtFile(youtubeLink));
            main.post(() -> onExtractionComplete(ytFiles, new VideoMeta()));
        }).start();
    }

    /** Called on the main thread with the streams keyed by itag. */
    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);
}
