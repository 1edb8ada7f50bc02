/*
 * Binds the token image and back button of TokenDetailActivity and nulls them on unbind. The
 * one-argument constructor looks in the window's decor view, so the layout must already be set; a
 * missing id or a wrong view type throws there instead of showing up later as a null field.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class TokenDetailActivity_ViewBinding implements Unbinder {
  private TokenDetailActivity target;

  @UiThread
  public TokenDetailActivity_ViewBinding(TokenDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TokenDetailActivity_ViewBinding(TokenDetailActivity target, View source) {
    this.target = target;

    target.ivTokenImage = Utils.findRequiredViewAsType(source, R.id.iv_token_image, "field 'ivTokenImage'", ImageView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TokenDetailActivity target = this.target;
    // Throws on a second unbind, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTokenImage = null;
    target.ibBack = null;
  }
}
