/*
 * Finds the RecyclerView with id rv_list_topic in the inflated layout and stores it in the
 * fragment's rvListTopic field, failing if the view is missing or of another type; unbind clears
 * that field again.
 */
package com.example.brainfit.screens.course.course_detail.resources;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class CourseResourcesFragment_ViewBinding implements Unbinder {
  private CourseResourcesFragment target;

  @UiThread
  public CourseResourcesFragment_ViewBinding(CourseResourcesFragment target, View source) {
    this.target = target;

    target.rvListTopic = Utils.findRequiredViewAsType(source, R.id.rv_list_topic, "field 'rvListTopic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseResourcesFragment target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListTopic = null;
  }
}
