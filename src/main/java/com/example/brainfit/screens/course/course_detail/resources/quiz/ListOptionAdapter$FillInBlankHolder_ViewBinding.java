/*
 * Looks up the fill-in-the-blank row's prompt text, answer EditText and container by id from the
 * row view, and clears those fields on unbind. FillInBlankHolder's constructor triggers it through
 * ButterKnife.bind. A missing id or a view of the wrong type makes findRequiredViewAsType fail at
 * holder creation instead of later.
 */
package com.example.brainfit.screens.course.course_detail.resources.quiz;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class ListOptionAdapter$FillInBlankHolder_ViewBinding implements Unbinder {
  private ListOptionAdapter.FillInBlankHolder target;

  @UiThread
  public ListOptionAdapter$FillInBlankHolder_ViewBinding(ListOptionAdapter.FillInBlankHolder target,
      View source) {
    this.target = target;

    target.tvOptionContent = Utils.findRequiredViewAsType(source, R.id.tv_option_content, "field 'tvOptionContent'", TextView.class);
    target.edtOptionAnswer = Utils.findRequiredViewAsType(source, R.id.edt_option_answer, "field 'edtOptionAnswer'", EditText.class);
    target.optionContainer = Utils.findRequiredViewAsType(source, R.id.option_container, "field 'optionContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOptionAdapter.FillInBlankHolder target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOptionContent = null;
    target.edtOptionAnswer = null;
    target.optionContainer = null;
  }
}
