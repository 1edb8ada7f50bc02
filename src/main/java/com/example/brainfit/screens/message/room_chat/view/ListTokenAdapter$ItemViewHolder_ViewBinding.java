/*
 * Looks up the three views of one token row inside the given row view and assigns them to the
 * holder's fields, then clears them again on unbind. Each lookup is required and type-checked, so
 * a row layout lacking one of these ids, or holding a different view type, fails while the holder
 * is being built rather than later during binding.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ListTokenAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ListTokenAdapter.ItemViewHolder target;

  @UiThread
  public ListTokenAdapter$ItemViewHolder_ViewBinding(ListTokenAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvNumberToken = Utils.findRequiredViewAsType(source, R.id.tv_number_token, "field 'tvNumberToken'", TextView.class);
    target.ivTokenImage = Utils.findRequiredViewAsType(source, R.id.iv_token_image, "field 'ivTokenImage'", CircleImageView.class);
    target.tvTokenName = Utils.findRequiredViewAsType(source, R.id.tv_name_token, "field 'tvTokenName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListTokenAdapter.ItemViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing, so
    // each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumberToken = null;
    target.ivTokenImage = null;
    target.tvTokenName = null;
  }
}
