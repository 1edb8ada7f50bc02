/*
 * Fills DialogStartQuiz's title view, description view and start button by id from the inflated
 * view, and clears them on unbind. ButterKnife.bind looks this class up for that dialog.
 * findRequiredViewAsType fails if an id is absent or bound to a different view type.
 */
package com.example.brainfit.screens.course.course_detail.resources.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class DialogStartQuiz_ViewBinding implements Unbinder {
  private DialogStartQuiz target;

  @UiThread
  public DialogStartQuiz_ViewBinding(DialogStartQuiz target, View source) {
    this.target = target;

    target.tvQuizTitle = Utils.findRequiredViewAsType(source, R.id.tv_quiz_title, "field 'tvQuizTitle'", TextView.class);
    target.tvQuizContent = Utils.findRequiredViewAsType(source, R.id.tv_quiz_content, "field 'tvQuizContent'", TextView.class);
    target.btnStartQuiz = Utils.findRequiredViewAsType(source, R.id.btn_start_quiz, "field 'btnStartQuiz'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogStartQuiz target = this.target;
    // Because target is cleared on the first call, unbinding twice throws rather than nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuizTitle = null;
    target.tvQuizContent = null;
    target.btnStartQuiz = null;
  }
}
