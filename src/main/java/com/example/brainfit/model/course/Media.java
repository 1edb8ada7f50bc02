package com.example.brainfit.model.course;

import com.example.brainfit.api.response_model.course.course_detail.ModelMediaServer;
import com.google.android.exoplayer2.C;

/**
 * One media item of a topic, with its playback and download state. Plain fields only, as Topic
 * lists are copied through Gson.
 */
public class Media {
    private int id;
    private String title;
    private String context;
    private String file;
    private String image;
    private int quiz;
    private boolean downloadable;
    private boolean playingVideo;
    // C.TIME_UNSET plays from the start.
    private long playPosition = C.TIME_UNSET;
    // Below 0: no download yet; above 0: DownloadManager id of a running download; 0: on disk.
    private long downloadId = -1;

    /**
     * A missing context becomes "", so switching on it never throws.
     */
    public Media(ModelMediaServer server) {
        this.id = server.getId();
        this.title = server.getTitle();
        this.context = server.getContext() == null ? "" : server.getContext();
        this.file = server.getFile();
        this.image = server.getImage();
        this.quiz = server.getQuiz();
        this.downloadable = server.isDownloadable();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * "document", "image", "video" or "quiz".
     */
    public String getContext() {
        return context;
    }

    public String getFile() {
        return file;
    }

    /**
     * Video thumbnail.
     */
    public String getImage() {
        return image;
    }

    /**
     * The quiz id, for a "quiz" media.
     */
    public int getQuiz() {
        return quiz;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public boolean isPlayingVideo() {
        return playingVideo;
    }

    public void setPlayingVideo(boolean playingVideo) {
        this.playingVideo = playingVideo;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }
}
