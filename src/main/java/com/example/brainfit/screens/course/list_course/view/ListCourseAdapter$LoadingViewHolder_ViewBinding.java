/*
 * Links the loading row holder's progress bar to the view in its layout and clears that link on
 * unbind.
 */
package com.example.brainfit.screens.course.list_course.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class ListCourseAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private ListCourseAdapter.LoadingViewHolder target;

  @UiThread
  public ListCourseAdapter$LoadingViewHolder_ViewBinding(ListCourseAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife throws here if the layout lacks this id or the view is not a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_item_loading, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListCourseAdapter.LoadingViewHolder target = this.target;
    // Calling unbind twice ends here with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
