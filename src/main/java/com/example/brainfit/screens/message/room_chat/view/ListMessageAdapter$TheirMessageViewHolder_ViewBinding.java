/*
 * Fills the fifteen view fields of a TheirMessageViewHolder from its inflated row and empties them
 * again. The constructor looks up each view by id under the given source view and assigns it to
 * the holder. unbind may run only once; it sets every one of those fields back to null and forgets
 * the holder.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;
import com.mnayef.library.view.LinkPreviewView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ListMessageAdapter$TheirMessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it is the only state the binding keeps.
   */
  private ListMessageAdapter.TheirMessageViewHolder target;

  @UiThread
  public ListMessageAdapter$TheirMessageViewHolder_ViewBinding(
      ListMessageAdapter.TheirMessageViewHolder target, View source) {
    this.target = target;

    // Each lookup needs the id to exist under source with the stated class, and otherwise fails
    // with an exception naming the quoted field, so a layout missing any of these views cannot be
    // bound.
    target.tvMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_message_content, "field 'tvMessageContent'", TextView.class);
    target.tvMessageCreateAt = Utils.findRequiredViewAsType(source, R.id.tv_message_create_at, "field 'tvMessageCreateAt'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    // Looked up as a plain View, so no type is checked for this one.
    target.viewPaddingBottom = Utils.findRequiredView(source, R.id.view_padding_bottom, "field 'viewPaddingBottom'");
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    target.ivMessageTokenImage = Utils.findRequiredViewAsType(source, R.id.iv_message_token_image, "field 'ivMessageTokenImage'", ImageView.class);
    target.llMessageContainer = Utils.findRequiredViewAsType(source, R.id.ll_message_container, "field 'llMessageContainer'", LinearLayout.class);
    target.llMessageContent = Utils.findRequiredViewAsType(source, R.id.ll_message_content, "field 'llMessageContent'", LinearLayout.class);
    target.frameLayoutMediaContainer = Utils.findRequiredViewAsType(source, R.id.fl_media_container, "field 'frameLayoutMediaContainer'", FrameLayout.class);
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.progressBarLoadingImage = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBarLoadingImage'", ProgressBar.class);
    target.linkPreviewView = Utils.findRequiredViewAsType(source, R.id.link_preview, "field 'linkPreviewView'", LinkPreviewView.class);
    target.exoPlayButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'exoPlayButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is read and cleared before the fields, so a repeated call fails at the null
    // check instead of nulling a holder twice.
    ListMessageAdapter.TheirMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must list the same fields as the constructor; a field bound there but left out here keeps
    // its view after unbind.
    target.tvMessageContent = null;
    target.tvMessageCreateAt = null;
    target.ivAvatar = null;
    target.viewPaddingBottom = null;
    target.tvDate = null;
    target.tvUserName = null;
    target.ivDownload = null;
    target.ivMessageTokenImage = null;
    target.llMessageContainer = null;
    target.llMessageContent = null;
    target.frameLayoutMediaContainer = null;
    target.ivThumbnail = null;
    target.progressBarLoadingImage = null;
    target.linkPreviewView = null;
    target.exoPlayButton = null;
  }
}
