/*
 * Connects the chat room activity's widget fields to views in its layout and releases them again.
 * Each constructor looks up every field by its resource id under the given root and assigns it
 * cast to the declared type. unbind nulls the same fields and the stored target, and a second
 * unbind call fails.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.agrawalsuneet.dotsloader.loaders.AllianceLoader;
import com.example.brainfit.R;
import com.example.brainfit.custom_view.ExoPlayerRecyclerView;

public class ChatRoomActivity_ViewBinding implements Unbinder {
  private ChatRoomActivity target;

  @UiThread
  public ChatRoomActivity_ViewBinding(ChatRoomActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set before this runs; otherwise the required lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomActivity_ViewBinding(ChatRoomActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class raises an exception that
    // names the field from the quoted description, instead of leaving the field null.
    target.rvChatMessage = Utils.findRequiredViewAsType(source, R.id.rv_chat_message, "field 'rvChatMessage'", ExoPlayerRecyclerView.class);
    target.btnScrollToNewMessage = Utils.findRequiredViewAsType(source, R.id.btn_new_message, "field 'btnScrollToNewMessage'", Button.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edtMessage'", EditText.class);
    target.ibSendMessage = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'ibSendMessage'", ImageButton.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.ibListUser = Utils.findRequiredViewAsType(source, R.id.ib_list_user, "field 'ibListUser'", ImageButton.class);
    // The field name and the resource id differ here, and progressBar is the id to look for in the
    // layout.
    target.progressBarSendMessage = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBarSendMessage'", AllianceLoader.class);
    target.ibAddFile = Utils.findRequiredViewAsType(source, R.id.ib_add_file, "field 'ibAddFile'", ImageButton.class);
    target.llAddFileContainer = Utils.findRequiredViewAsType(source, R.id.ll_add_file_container, "field 'llAddFileContainer'", LinearLayout.class);
    target.llCapturePhoto = Utils.findRequiredViewAsType(source, R.id.ll_capture_photo, "field 'llCapturePhoto'", LinearLayout.class);
    target.llSelectVideo = Utils.findRequiredViewAsType(source, R.id.ll_select_video, "field 'llSelectVideo'", LinearLayout.class);
    target.llSelectFile = Utils.findRequiredViewAsType(source, R.id.ll_select_file, "field 'llSelectFile'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and clears the field first, so a repeated unbind hits the
    // IllegalStateException instead of nulling the fields twice.
    ChatRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChatMessage = null;
    target.btnScrollToNewMessage = null;
    target.edtMessage = null;
    target.ibSendMessage = null;
    target.ibBack = null;
    target.tvRoomName = null;
    target.ibListUser = null;
    target.progressBarSendMessage = null;
    target.ibAddFile = null;
    target.llAddFileContainer = null;
    target.llCapturePhoto = null;
    target.llSelectVideo = null;
    target.llSelectFile = null;
  }
}
