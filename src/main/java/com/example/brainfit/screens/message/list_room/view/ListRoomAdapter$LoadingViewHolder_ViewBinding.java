/*
 * Attaches the loading row's progress bar to a ListRoomAdapter.LoadingViewHolder by id and
 * detaches it again on unbind.
 */
package com.example.brainfit.screens.message.list_room.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class ListRoomAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private ListRoomAdapter.LoadingViewHolder target;

  @UiThread
  public ListRoomAdapter$LoadingViewHolder_ViewBinding(ListRoomAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    // Requires the loading layout to contain a ProgressBar with this id.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_item_loading, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListRoomAdapter.LoadingViewHolder target = this.target;
    // The target is nulled before its field is cleared, so a repeated unbind finds null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
