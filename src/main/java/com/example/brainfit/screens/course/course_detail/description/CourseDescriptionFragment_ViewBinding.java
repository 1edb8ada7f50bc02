/*
 * Connects CourseDescriptionFragment to its view tree: the constructor fills the fragment's
 * tvCourseDescription from source, and unbind sets it back to null.
 */
package com.example.brainfit.screens.course.course_detail.description;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

/**
 * Looks up tvCourseDescription in the inflated layout. findRequiredViewAsType throws if the id is
 * missing or the view has another type.
 */
public class CourseDescriptionFragment_ViewBinding implements Unbinder {
  private CourseDescriptionFragment target;

  @UiThread
  public CourseDescriptionFragment_ViewBinding(CourseDescriptionFragment target, View source) {
    this.target = target;

    target.tvCourseDescription = Utils.findRequiredViewAsType(source, R.id.tv_course_description, "field 'tvCourseDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDescriptionFragment target = this.target;
    // target is cleared before the field, so a second unbind finds null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment then no longer holds the TextView from this layout.
    target.tvCourseDescription = null;
  }
}
