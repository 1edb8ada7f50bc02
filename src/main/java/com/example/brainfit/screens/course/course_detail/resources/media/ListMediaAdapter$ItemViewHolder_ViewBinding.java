/*
 * Finds each view of a media list row by id, checks its type and stores it in the matching
 * ItemViewHolder field. unbind sets all six fields back to null and refuses a second call.
 */
package com.example.brainfit.screens.course.course_detail.resources.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

import mbanje.kurt.fabbutton.FabButton;

public class ListMediaAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ListMediaAdapter.ItemViewHolder target;

  @UiThread
  public ListMediaAdapter$ItemViewHolder_ViewBinding(ListMediaAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so
    // item_list_media must keep all six ids.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number_count, "field 'tvNumber'", TextView.class);
    target.tvMediaTitle = Utils.findRequiredViewAsType(source, R.id.tv_media_title, "field 'tvMediaTitle'", TextView.class);
    target.ivIconMedia = Utils.findRequiredViewAsType(source, R.id.iv_icon_media_type, "field 'ivIconMedia'", ImageView.class);
    target.tvMediaInfo = Utils.findRequiredViewAsType(source, R.id.tv_media_info, "field 'tvMediaInfo'", TextView.class);
    target.tvMediaType = Utils.findRequiredViewAsType(source, R.id.tv_media_type, "field 'tvMediaType'", TextView.class);
    // The download button is a FabButton, which ListMediaAdapter drives through ProgressHelper.
    target.fabDownloadMedia = Utils.findRequiredViewAsType(source, R.id.fab_download_media, "field 'fabDownloadMedia'", FabButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListMediaAdapter.ItemViewHolder target = this.target;
    // The target reference is dropped before its fields are cleared, so a repeated unbind fails at
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.tvMediaTitle = null;
    target.ivIconMedia = null;
    target.tvMediaInfo = null;
    target.tvMediaType = null;
    target.fabDownloadMedia = null;
  }
}
