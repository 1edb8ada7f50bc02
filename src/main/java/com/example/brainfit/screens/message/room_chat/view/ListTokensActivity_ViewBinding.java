/*
 * Assigns the back button, token list and total label of ListTokensActivity from its view tree and
 * nulls them on unbind. The one-argument constructor searches the window's decor view, so it must
 * run after setContentView has installed the layout; a missing id or a view of another type throws
 * at that point.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class ListTokensActivity_ViewBinding implements Unbinder {
  private ListTokensActivity target;

  @UiThread
  public ListTokensActivity_ViewBinding(ListTokensActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListTokensActivity_ViewBinding(ListTokensActivity target, View source) {
    this.target = target;

    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.rvListToken = Utils.findRequiredViewAsType(source, R.id.rv_list_token, "field 'rvListToken'", RecyclerView.class);
    target.tvTotalTokens = Utils.findRequiredViewAsType(source, R.id.tv_total_tokens, "field 'tvTotalTokens'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListTokensActivity target = this.target;
    // Unbinding twice throws, since the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibBack = null;
    target.rvListToken = null;
    target.tvTotalTokens = null;
  }
}
