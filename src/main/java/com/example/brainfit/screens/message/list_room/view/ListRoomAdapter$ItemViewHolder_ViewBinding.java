/*
 * Binds an item row's views onto the fields of a ListRoomAdapter.ItemViewHolder and clears them
 * again on unbind. The constructor looks up each view by id in the row layout. A missing id, or a
 * view of the wrong class, makes the lookup fail while the holder is being built rather than later
 * at bind time.
 */
package com.example.brainfit.screens.message.list_room.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ListRoomAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ListRoomAdapter.ItemViewHolder target;

  @UiThread
  public ListRoomAdapter$ItemViewHolder_ViewBinding(ListRoomAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.tvLastMessage = Utils.findRequiredViewAsType(source, R.id.tv_last_message, "field 'tvLastMessage'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_room_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.dividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ListRoomAdapter.ItemViewHolder target = this.target;
    // unbind can succeed only once per binding; a second call throws because target was already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRoomName = null;
    target.tvLastMessage = null;
    target.ivAvatar = null;
    target.dividerLine = null;
  }
}
