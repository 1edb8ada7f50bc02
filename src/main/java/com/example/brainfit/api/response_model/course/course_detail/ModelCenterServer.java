package com.example.brainfit.api.response_model.course.course_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The centre a course belongs to; only its settings are read.
 */
public class ModelCenterServer {
    @SerializedName("configs")
    @Expose
    private Configs configs;

    /**
     * Null when the server sends no "configs".
     */
    public Configs getConfigs() {
        return configs;
    }

    public static class Configs {
        @SerializedName("exam_mode")
        @Expose
        private boolean examMode;
        @SerializedName("cog_map_course")
        @Expose
        private String cogMapCourse;

        public boolean isExamMode() {
            return examMode;
        }

        public String getCogMapCourse() {
            return cogMapCourse;
        }
    }
}
