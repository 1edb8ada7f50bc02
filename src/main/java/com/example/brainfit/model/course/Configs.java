/*
 * Holds a course's exam-mode flag and cog-map course value, copied from the server configs model,
 * with setters for later changes.
 */
package com.example.brainfit.model.course;

import com.example.brainfit.api.response_model.course.course_detail.ModelCenterServer;

public class Configs {
    private boolean examMode;
    private String cogMapCourse;

    /**
     * Both values are read once here, so later changes to the server object do not show up in this
     * one.
     */
    public Configs(ModelCenterServer.Configs configs) {
        this.examMode = configs.isExamMode();
        this.cogMapCourse = configs.getCogMapCourse();
    }

    public boolean isExamMode() {
        return examMode;
    }

    public void setExamMode(boolean examMode) {
        this.examMode = examMode;
    }

    public String getCogMapCourse() {
        return cogMapCourse;
    }

    public void setCogMapCourse(String cogMapCourse) {
        this.cogMapCourse = cogMapCourse;
    }
}
