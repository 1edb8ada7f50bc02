/*
 * Binds the back button and user list of ListUserActivity from its view tree and nulls both on
 * unbind. The one-argument form searches the window's decor view, so it must run after
 * setContentView; a missing id or a view of another type throws there.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class ListUserActivity_ViewBinding implements Unbinder {
  private ListUserActivity target;

  @UiThread
  public ListUserActivity_ViewBinding(ListUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListUserActivity_ViewBinding(ListUserActivity target, View source) {
    this.target = target;

    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.rvListUser = Utils.findRequiredViewAsType(source, R.id.rv_list_user, "field 'rvListUser'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListUserActivity target = this.target;
    // Throws on a repeated unbind because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibBack = null;
    target.rvListUser = null;
  }
}
