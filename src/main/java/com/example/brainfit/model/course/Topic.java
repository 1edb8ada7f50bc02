/*
 * Converts a server topic into an id, a title and a list of Media, with one Media per server media
 * entry, kept in the server's order.
 */
package com.example.brainfit.model.course;

import com.example.brainfit.api.response_model.course.course_detail.ModelMediaServer;
import com.example.brainfit.api.response_model.course.course_detail.ModelTopicServer;

import java.util.ArrayList;
import java.util.List;

public class Topic {
    private int id;
    private String title;
    private List<Media> medias;

    public Topic(ModelTopicServer modelTopicServer) {
        this.id = modelTopicServer.getId();
        this.title = modelTopicServer.getTitle();
        this.medias = new ArrayList<>();
        // Each server media item is wrapped, so the list has as many entries as the server's list.
        for (ModelMediaServer modelMediaServer : modelTopicServer.getMediaList()) {
            Media media = new Media(modelMediaServer);
            this.medias.add(media);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Media> getMedias() {
        // If medias was set to null, a new empty list is returned but not stored, so anything
        // added to it is lost.
        if (medias == null) return new ArrayList<>();
        return medias;
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }
}
