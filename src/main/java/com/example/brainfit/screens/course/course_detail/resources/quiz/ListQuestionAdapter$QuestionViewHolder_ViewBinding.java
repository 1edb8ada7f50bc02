/*
 * Wires the four view fields of a question row's holder to the views found by ID in the row
 * layout, and clears them on unbind so the holder no longer points at those views.
 */
package com.example.brainfit.screens.course.course_detail.resources.quiz;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class ListQuestionAdapter$QuestionViewHolder_ViewBinding implements Unbinder {
    private ListQuestionAdapter.QuestionViewHolder target;

    @UiThread
    public ListQuestionAdapter$QuestionViewHolder_ViewBinding(ListQuestionAdapter.QuestionViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: if the ID is missing from the source view, or the view has
        // another type, Butter Knife's helper throws with the field named in the message.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.tvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuestionTitle'", TextView.class);
        target.tvQuestionContent = Utils.findRequiredViewAsType(source, R.id.tv_question_content, "field 'tvQuestionContent'", TextView.class);
        target.rvListOption = Utils.findRequiredViewAsType(source, R.id.rv_list_option, "field 'rvListOption'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListQuestionAdapter.QuestionViewHolder target = this.target;
        // A second unbind throws because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.line = null;
        target.tvQuestionTitle = null;
        target.tvQuestionContent = null;
        target.rvListOption = null;
    }
}
