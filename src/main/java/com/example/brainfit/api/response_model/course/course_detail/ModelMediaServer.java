package com.example.brainfit.api.response_model.course.course_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One media item of a topic: a document, image, video or quiz.
 */
public class ModelMediaServer {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("context")
    @Expose
    private String context;
    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("quiz")
    @Expose
    private int quiz;
    @SerializedName("downloadable")
    @Expose
    private boolean downloadable;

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
}
