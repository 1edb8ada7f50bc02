/*
 * Connects an item row holder of the course list to the widgets of its inflated row layout, and
 * later releases them.
 */
package com.example.brainfit.screens.course.list_course.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class ListCourseAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ListCourseAdapter.ItemViewHolder target;

  @UiThread
  public ListCourseAdapter$ItemViewHolder_ViewBinding(ListCourseAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id inside source and casts it; ButterKnife's required lookups
    // throw when the id is absent or the view has another type, naming the field in the message.
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvResources = Utils.findRequiredViewAsType(source, R.id.tv_resources, "field 'tvResources'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_course_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.viewPaddingTop = Utils.findRequiredView(source, R.id.view_padding_top, "field 'viewPaddingTop'");
    target.viewPaddingBottom = Utils.findRequiredView(source, R.id.view_padding_bottom, "field 'viewPaddingBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ListCourseAdapter.ItemViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to its row widgets.
    target.tvCourseTitle = null;
    target.tvResources = null;
    target.tvDescription = null;
    target.ivThumbnail = null;
    target.viewPaddingTop = null;
    target.viewPaddingBottom = null;
  }
}
