package vimeoextractor;

import java.util.Map;

/**
 * Stand-in for the ed-george AndroidVimeoExtractor library, which no registry here serves: only the
 * members this app calls. A video's streams keyed by quality ("1080p", "720p", ...).
 */
public class VimeoVideo {

    private final Map<String, String> streams;

    VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
