/*
 * Looks up the list fragment's RecyclerView, SwipeRefreshLayout and FloatingActionButton by id in
 * its inflated layout, assigns them to the fragment's fields, and nulls those fields again on
 * unbind. Each lookup fails at once if the id is missing or the view has another class. As a
 * result, after ButterKnife.bind the fragment's code finds these fields set.
 */
package com.example.brainfit.screens.message.list_room.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ListRoomFragment_ViewBinding implements Unbinder {
  private ListRoomFragment target;

  @UiThread
  public ListRoomFragment_ViewBinding(ListRoomFragment target, View source) {
    this.target = target;

    target.rvListRoom = Utils.findRequiredViewAsType(source, R.id.rv_list_room, "field 'rvListRoom'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.fabScrollToTop = Utils.findRequiredViewAsType(source, R.id.fab_scroll_to_top, "field 'fabScrollToTop'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListRoomFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListRoom = null;
    target.swipeRefreshLayout = null;
    target.fabScrollToTop = null;
  }
}
