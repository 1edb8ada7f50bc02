package com.example.brainfit.api.response_model.course.course_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A course as the server sends it, both in the course list and as the course detail body.
 */
public class ResponseCourseDetailServer {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("lecture")
    @Expose
    private int lecture;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("center")
    @Expose
    private ModelCenterServer center;
    @SerializedName("topics")
    @Expose
    private List<ModelTopicServer> topics;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * HTML text.
     */
    public String getContent() {
        return content;
    }

    public int getLecture() {
        return lecture;
    }

    public String getImage() {
        return image;
    }

    /**
     * Null when the server sends no "center".
     */
    public ModelCenterServer getCenter() {
        return center;
    }

    /**
     * Never returns null; a missing "topics" gives a new empty list.
     */
    public List<ModelTopicServer> getTopics() {
        return topics == null ? new ArrayList<>() : topics;
    }
}
