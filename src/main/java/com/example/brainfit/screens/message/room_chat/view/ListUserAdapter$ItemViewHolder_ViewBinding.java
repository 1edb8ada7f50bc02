/*
 * Fills a user row holder's name, avatar and arrow fields from the row view and clears them on
 * unbind. Each lookup is required and type-checked, so a row layout without tv_user_name,
 * iv_user_avatar or iv_arrow, or with a different view type there, fails when the holder is
 * constructed.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ListUserAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ListUserAdapter.ItemViewHolder target;

  @UiThread
  public ListUserAdapter$ItemViewHolder_ViewBinding(ListUserAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListUserAdapter.ItemViewHolder target = this.target;
    // A repeated unbind throws since the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.ivAvatar = null;
    target.ivArrow = null;
  }
}
