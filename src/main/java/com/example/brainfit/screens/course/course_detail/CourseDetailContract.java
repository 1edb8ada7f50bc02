package com.example.brainfit.screens.course.course_detail;

import com.example.brainfit.base.BasePresenter;
import com.example.brainfit.base.BaseView;
import com.example.brainfit.model.course.Course;
import com.example.brainfit.model.course.quiz.Quiz;

/**
 * Contract between the course detail screen and its presenter. showCourse and showQuiz follow a
 * successful getCourseDetail or getQuizDetail.
 */
public interface CourseDetailContract {
    interface View extends BaseView {

        /**
         * Show course detail
         * @param course: Course
         */
        void showCourse(Course course);

        /**
         * Show quiz detail
         * @param quiz: Quiz
         */
        void showQuiz(Quiz quiz);
    }

    interface Presenter extends BasePresenter {

        /**
         * Get course detail
         */
        void getCourseDetail(String url, int position);

        /**
         * Get quiz detail
         */
        void getQuizDetail(String url, int position);
    }
}
