/*
 * Binds the quiz screen's four view fields by looking up their IDs, either in the activity's decor
 * view or in a given source view, and clears them on unbind.
 */
package com.example.brainfit.screens.course.course_detail.resources.quiz;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class QuizActivity_ViewBinding implements Unbinder {
    private QuizActivity target;

    @UiThread
    public QuizActivity_ViewBinding(QuizActivity target) {
        // With no source given, the lookup searches the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuizActivity_ViewBinding(QuizActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the ID is absent or the view has another type.
        target.rvListQuestion = Utils.findRequiredViewAsType(source, R.id.rv_list_question, "field 'rvListQuestion'", RecyclerView.class);
        target.tvQuizTimer = Utils.findRequiredViewAsType(source, R.id.tv_quiz_timer, "field 'tvQuizTimer'", TextView.class);
        target.tvEndQuiz = Utils.findRequiredViewAsType(source, R.id.tv_end_quiz, "field 'tvEndQuiz'", TextView.class);
        target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuizActivity target = this.target;
        // Unbinding twice throws since the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvListQuestion = null;
        target.tvQuizTimer = null;
        target.tvEndQuiz = null;
        target.ibBack = null;
    }
}
