/*
 * Binds the single-choice row's RadioButton and container by id from the choice row layout, and
 * clears both on unbind. SingleChoiceHolder's constructor invokes it through ButterKnife.bind.
 * findRequiredViewAsType fails immediately if either id is missing or holds another view type.
 */
package com.example.brainfit.screens.course.course_detail.resources.quiz;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class ListOptionAdapter$SingleChoiceHolder_ViewBinding implements Unbinder {
  private ListOptionAdapter.SingleChoiceHolder target;

  @UiThread
  public ListOptionAdapter$SingleChoiceHolder_ViewBinding(ListOptionAdapter.SingleChoiceHolder target,
      View source) {
    this.target = target;

    target.rbContent = Utils.findRequiredViewAsType(source, R.id.rb_option_content, "field 'rbContent'", RadioButton.class);
    target.optionContainer = Utils.findRequiredViewAsType(source, R.id.option_container, "field 'optionContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOptionAdapter.SingleChoiceHolder target = this.target;
    // target is nulled by the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbContent = null;
    target.optionContainer = null;
  }
}
