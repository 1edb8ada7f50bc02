package vimeoextractor;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Stand-in for the ed-george AndroidVimeoExtractor library, which no registry here serves: only the
 * members this app calls. It does NO extraction (that needs Vimeo itself): it hands the given link
 * back as the playable stream, under the quality key "1080p", asynchronously: the work runs on a
 * background thread and the listener is called on the main thread.
 */
public class VimeoExtractor {

    private static final VimeoExtractor INSTANCE = new VimeoExtractor();

    private VimeoExtractor() {
    }

    public static VimeoExtractor getInstance() {
        return INSTANCE;
    }

    /** The referrer is what the library sends to Vimeo; nothing is sent here. */
    public void fetchVideoWithURL(String videoURL, String referrer, OnVimeoExtractionListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            if (videoURL == null || videoURL.isEmpty()) {
                main.post(() -> listener.onFailure(new IllegalArgumentException("No video URL")));
            } else {
                VimeoVideo video = new VimeoVideo(Collections.singletonMap("1080p", videoURL));
                main.post(() -> listener.onSuccess(video));
            }
        }).start();
    }
}
