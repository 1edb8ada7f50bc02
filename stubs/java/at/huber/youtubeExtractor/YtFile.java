package at.huber.youtubeExtractor;

/**
 * Stand-in for the HaarigerHarald android-youtubeExtractor library, which no registry here serves:
 * only the members this app calls. One stream of a video; here always the link given to
 * YouTubeExtractor.extract, since the stand-in does no extraction.
 */
public class YtFile {

    private final String url;

    YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
