/*
 * Assigns nine views from CourseDetailActivity's layout to the activity's fields, each found by id
 * under the given root view, and sets the same nine fields back to null on unbind. The only state
 * is the target reference. The constructor sets it, unbind clears it, and unbind treats a null
 * target as bindings already cleared.
 */
package com.example.brainfit.screens.course.course_detail.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;
import com.example.brainfit.custom_view.CustomViewPager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the player area, header and tab pager of CourseDetailActivity; unbind clears them and may
 * run only once.
 */
public class CourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind. Its being null is the flag that unbind checks.
   */
  private CourseDetailActivity target;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // The lookup uses the decor view, so it only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
    this.target = target;

    // Throws if an id is missing from activity_course_detail or the view has another type.
    target.frameMediaContainer = Utils.findRequiredViewAsType(source, R.id.frame_media_container, "field 'frameMediaContainer'", FrameLayout.class);
    // Lookups run in field order. If one throws, the fields above it are already assigned and the
    // fields after it keep their old values.
    target.exoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'exoPlayerView'", PlayerView.class);
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'ivThumbnail'", ImageView.class);
    target.ivPlayButton = Utils.findRequiredViewAsType(source, R.id.iv_play_button, "field 'ivPlayButton'", ImageView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvResources = Utils.findRequiredViewAsType(source, R.id.tv_resources, "field 'tvResources'", TextView.class);
    target.viewPagerCourseDetail = Utils.findRequiredViewAsType(source, R.id.view_pager_course_detail, "field 'viewPagerCourseDetail'", CustomViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_course_detail, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    // The target is copied into a local first, so the fields below can still be cleared after
    // this.target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound view field on the activity is null, so any later use of these views
    // throws NullPointerException.
    target.frameMediaContainer = null;
    target.exoPlayerView = null;
    target.ivThumbnail = null;
    target.ivPlayButton = null;
    target.ibBack = null;
    target.tvCourseTitle = null;
    target.tvResources = null;
    target.viewPagerCourseDetail = null;
    target.tabLayout = null;
  }
}
