/*
 * Turns a ResponseCourseDetailServer into the app's course, copying its plain fields, wrapping
 * each server topic in a Topic and reading the centre settings into Configs when both the centre
 * and its configs are present.
 */
package com.example.brainfit.model.course;

import com.example.brainfit.api.response_model.course.course_detail.ModelTopicServer;
import com.example.brainfit.api.response_model.course.course_detail.ResponseCourseDetailServer;

import java.util.ArrayList;
import java.util.List;

/**
 * A course with its topics, built from the server model.
 */
public class Course {
    private int id;
    private String title;
    private String content;
    private int lecture;
    private String image;
    private List<Topic> topics;
    private Configs configs;

    /**
     * configs stays null when the server sends no centre settings.
     */
    public Course(ResponseCourseDetailServer server) {
        this.id = server.getId();
        this.title = server.getTitle();
        this.content = server.getContent();
        this.lecture = server.getLecture();
        this.image = server.getImage();
        // The server model's getTopics never returns null, so a course with no topics gets an
        // empty list here rather than null.
        this.topics = new ArrayList<>();
        for (ModelTopicServer modelTopicServer : server.getTopics()) {
            this.topics.add(new Topic(modelTopicServer));
        }
        if (server.getCenter() != null && server.getCenter().getConfigs() != null) {
            this.configs = new Configs(server.getCenter().getConfigs());
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * HTML description.
     */
    public String getContent() {
        return content;
    }

    /**
     * Number of lectures.
     */
    public int getLecture() {
        return lecture;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the list this object holds, so changes a caller makes to it show in this course.
     */
    public List<Topic> getTopics() {
        return topics;
    }
}
