package com.example.brainfit.api.response_model.course.course_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A course topic with its media.
 */
public class ModelTopicServer {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("medias")
    @Expose
    private List<ModelMediaServer> mediaList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Never returns null; a missing "medias" gives a new empty list.
     */
    public List<ModelMediaServer> getMediaList() {
        return mediaList == null ? new ArrayList<>() : mediaList;
    }
}
