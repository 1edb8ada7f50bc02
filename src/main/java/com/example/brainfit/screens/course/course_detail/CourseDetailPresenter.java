/*
 * Handles the course detail screen's two requests. Each request shows progress on the attached
 * view, asks CourseRepo for the data, and then hides progress and passes either the result or the
 * error message and code to the view. The view lives in mView, which attachView sets and
 * detachView clears. Every view call checks it for null, so replies that arrive while no view is
 * attached are dropped.
 */
package com.example.brainfit.screens.course.course_detail;

import com.example.brainfit.base.BaseView;
import com.example.brainfit.model.course.Course;
import com.example.brainfit.model.course.CourseInterface;
import com.example.brainfit.model.course.CourseRepo;
import com.example.brainfit.model.course.quiz.Quiz;

public class CourseDetailPresenter implements CourseDetailContract.Presenter {

    private CourseDetailContract.View mView;
    /**
     * One repository per presenter, created eagerly and used by both requests.
     */
    private CourseRepo mCourseRepo = new CourseRepo();

    /**
     * Get course detail
     */
    @Override
    public void getCourseDetail(String url, int position) {
        // If no view is attached when the request starts, no progress is shown. The request still
        // runs, and its reply reaches any view attached by then.
        if (mView != null) {
            mView.showProgress();
        }
        mCourseRepo.getCourseDetail(url, position, new CourseInterface.CourseDetailCallback() {
            @Override
            public void success(Course course) {
                // The view is checked again on reply because it may have been detached while the
                // request was in flight.
                if (mView != null) {
                    mView.hideProgress();
                    mView.showCourse(course);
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

    /**
     * Get quiz detail
     */
    @Override
    public void getQuizDetail(String url, int position) {
        if (mView != null) {
            mView.showProgress();
        }
        mCourseRepo.getQuizDetail(url, position, new CourseInterface.QuizDetailCallback() {
            @Override
            public void success(Quiz quiz) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showQuiz(quiz);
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

    /**
     * Attach Presenter to View
     *
     * @param baseView: View
     */
    @Override
    public void attachView(BaseView baseView) {
        // A view of any other type is ignored, and mView keeps its previous value, which may be
        // null.
        if (baseView instanceof CourseDetailContract.View) {
            mView = (CourseDetailContract.View) baseView;
        }
    }

    /**
     * Detach Presenter and View
     */
    @Override
    public void detachView() {
        // In-flight requests are not cancelled. Their callbacks find mView null and do nothing.
        mView = null;
    }
}
