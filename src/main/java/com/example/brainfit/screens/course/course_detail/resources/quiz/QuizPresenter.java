/*
 * Submits quiz answers through CourseRepo and reports back to the attached view: progress is shown
 * before the request and hidden on success or failure, followed by the result or by the error
 * message and code.
 */
package com.example.brainfit.screens.course.course_detail.resources.quiz;

import com.example.brainfit.base.BaseView;
import com.example.brainfit.model.course.CourseInterface;
import com.example.brainfit.model.course.CourseRepo;
import com.example.brainfit.model.course.quiz.AnswerType;
import com.example.brainfit.model.course.quiz.QuizResult;

import java.util.ArrayList;

public class QuizPresenter implements QuizContract.Presenter {
    private QuizContract.View mView;
    private CourseRepo mCourseRepo = new CourseRepo();

    @Override
    public void submitAnswers(String token, int quizId, int duration, ArrayList<AnswerType> answers) {
        // Every view call is guarded, so a callback arriving after detachView updates nothing.
        if (mView != null) {
            mView.showProgress();
        }

        mCourseRepo.submitQuizAnswers(token, quizId, duration, answers, new CourseInterface.SubmitQuizAnswersCallback() {
            @Override
            public void success(QuizResult result) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showResult(result);
                }
            }

            @Override
            public void fail(String message, int code) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showErrorMessageWithCode(message, code);
                }
            }
        });
    }

    @Override
    public void attachView(BaseView view) {
        // A view of any other type is ignored and leaves the current view in place.
        if (view instanceof QuizContract.View) {
            mView = (QuizContract.View) view;
        }
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
