/*
 * Callback whose fragment implementation redraws the topic list and keeps its scroll position.
 */
package com.example.brainfit.screens.course.course_detail.resources;

public interface VideoPlayListener {
    void onPlayVideo(int position, int mediaPosition);
}
