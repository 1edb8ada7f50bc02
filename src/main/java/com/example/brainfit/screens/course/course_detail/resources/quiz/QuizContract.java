/*
 * Pairs the quiz screen with its presenter: the presenter takes the token, quiz ID, seconds spent
 * and answers, and the view receives the graded result.
 */
package com.example.brainfit.screens.course.course_detail.resources.quiz;

import com.example.brainfit.base.BasePresenter;
import com.example.brainfit.base.BaseView;
import com.example.brainfit.model.course.quiz.AnswerType;
import com.example.brainfit.model.course.quiz.QuizResult;

import java.util.ArrayList;

public interface QuizContract {
    interface View extends BaseView {
        void showResult(QuizResult result);
    }

    interface Presenter extends BasePresenter {
        void submitAnswers(String token, int quizId, int duration, ArrayList<AnswerType> answers);
    }
}
