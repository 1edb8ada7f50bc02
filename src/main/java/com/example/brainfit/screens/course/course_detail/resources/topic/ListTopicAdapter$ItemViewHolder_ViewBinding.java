/*
 * Connects a ListTopicAdapter.ItemViewHolder to its row view: the constructor fills tvTopicTitle
 * and rvListMedia from source, and unbind sets both back to null. ButterKnife.bind, called in the
 * holder's constructor, creates this binding.
 */
package com.example.brainfit.screens.course.course_detail.resources.topic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

/**
 * Looks up the topic row's title and media list. findRequiredViewAsType throws if an id is
 * missing or a view has another type.
 */
public class ListTopicAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ListTopicAdapter.ItemViewHolder target;

  @UiThread
  public ListTopicAdapter$ItemViewHolder_ViewBinding(ListTopicAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
    // The holder sets a layout manager on rvListMedia right after ButterKnife.bind returns, so
    // this field must be filled by then.
    target.rvListMedia = Utils.findRequiredViewAsType(source, R.id.rv_list_media, "field 'rvListMedia'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListTopicAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopicTitle = null;
    target.rvListMedia = null;
  }
}
