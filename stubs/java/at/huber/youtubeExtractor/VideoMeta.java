package at.huber.youtubeExtractor;

/**
 * Stand-in for the HaarigerHarald android-youtubeExtractor library, which no registry here serves:
 * only the members this app calls. The video's details; the app only receives it, and the
 * stand-in, which does no extraction, knows none.
 */
public class VideoMeta {

    VideoMeta() {
    }
}
