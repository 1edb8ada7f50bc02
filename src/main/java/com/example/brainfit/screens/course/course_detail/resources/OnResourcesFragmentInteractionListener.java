/*
 * Host callback for a tapped media item, with its topic and both list positions.
 */
package com.example.brainfit.screens.course.course_detail.resources;

import com.example.brainfit.model.course.Media;
import com.example.brainfit.model.course.Topic;

public interface OnResourcesFragmentInteractionListener {
    void onMediaClick(int position, Topic topic, int mediaPosition, Media media);
}
