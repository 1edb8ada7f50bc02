/*
 * Fills DialogQuizResult's two text views and close button by id from the inflated dialog view,
 * and clears them on unbind. ButterKnife.bind uses this class for that dialog.
 * findRequiredViewAsType fails if an id is missing from the layout or has another view type.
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

public class DialogQuizResult_ViewBinding implements Unbinder {
  private DialogQuizResult target;

  @UiThread
  public DialogQuizResult_ViewBinding(DialogQuizResult target, View source) {
    this.target = target;

    target.tvQuizCorrect = Utils.findRequiredViewAsType(source, R.id.tv_quiz_correct, "field 'tvQuizCorrect'", TextView.class);
    target.tvQuizIncorrect = Utils.findRequiredViewAsType(source, R.id.tv_quiz_incorrect, "field 'tvQuizIncorrect'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_quiz_result_close, "field 'btnClose'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogQuizResult target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuizCorrect = null;
    target.tvQuizIncorrect = null;
    target.btnClose = null;
  }
}
