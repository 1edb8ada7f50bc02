/*
 * Connects the loading row's progress bar to LoadingViewHolder. The constructor finds the view by
 * its id in the inflated row and stores it in the holder, and unbind nulls that field and drops
 * the holder.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class ListMessageAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private ListMessageAdapter.LoadingViewHolder target;

  @UiThread
  public ListMessageAdapter$LoadingViewHolder_ViewBinding(ListMessageAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_item_loading, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListMessageAdapter.LoadingViewHolder target = this.target;
    // A second unbind meets the cleared reference and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
