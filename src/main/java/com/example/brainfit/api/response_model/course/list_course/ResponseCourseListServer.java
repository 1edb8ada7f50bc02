/*
 * Gson model for a course list response, whose JSON "data" array maps to a list of course detail
 * objects.
 */
package com.example.brainfit.api.response_model.course.list_course;

import com.example.brainfit.api.response_model.course.course_detail.ResponseCourseDetailServer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseCourseListServer {
    @SerializedName("data")
    @Expose
    private List<ResponseCourseDetailServer> courseServers;

    /**
     * Returns a new empty list when the field is null, such as a response with no "data", so
     * callers can iterate without a null check.
     */
    public List<ResponseCourseDetailServer> getCourseServers() {
        return courseServers == null ? new ArrayList<>() : courseServers;
    }

    public void setCourseServers(List<ResponseCourseDetailServer> courseServers) {
        this.courseServers = courseServers;
    }
}
