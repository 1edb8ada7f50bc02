/*
 * Binds the list fragment's recycler view, refresh layout, scroll-to-top button and empty-state
 * text to views in its layout, and releases them on unbind.
 */
package com.example.brainfit.screens.course.list_course.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ListCourseFragment_ViewBinding implements Unbinder {
  private ListCourseFragment target;

  @UiThread
  public ListCourseFragment_ViewBinding(ListCourseFragment target, View source) {
    this.target = target;

    // Every lookup is required: ButterKnife throws if an id is absent from source or the view is
    // of another class, naming the field.
    target.rvListCourse = Utils.findRequiredViewAsType(source, R.id.rv_list_course, "field 'rvListCourse'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.fabScrollToTop = Utils.findRequiredViewAsType(source, R.id.fab_scroll_to_top, "field 'fabScrollToTop'", FloatingActionButton.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListCourseFragment target = this.target;
    // Clearing target first makes a repeated unbind throw here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the fragment's fields are null, so code touching them after unbind would fail.
    target.rvListCourse = null;
    target.swipeRefreshLayout = null;
    target.fabScrollToTop = null;
    target.tvEmptyData = null;
  }
}
