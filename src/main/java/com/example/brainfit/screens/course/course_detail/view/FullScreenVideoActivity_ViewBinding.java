/*
 * Connects FullScreenVideoActivity to its layout: a constructor fills videoView, and unbind sets
 * it back to null; unbind may run only once.
 */
package com.example.brainfit.screens.course.course_detail.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Holds the player view of FullScreenVideoActivity.
 */
public class FullScreenVideoActivity_ViewBinding implements Unbinder {
  private FullScreenVideoActivity target;

  @UiThread
  public FullScreenVideoActivity_ViewBinding(FullScreenVideoActivity target) {
    // Searches from the window's decor view, which holds the content only after setContentView;
    // the activity calls ButterKnife.bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenVideoActivity_ViewBinding(FullScreenVideoActivity target, View source) {
    this.target = target;

    // Throws if video_view is missing from activity_full_screen_video or is not a PlayerView.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenVideoActivity target = this.target;
    // target is cleared first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
  }
}
