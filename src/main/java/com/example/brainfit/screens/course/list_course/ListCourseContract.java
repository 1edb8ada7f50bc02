/*
 * Pairs the course list presenter, which requests one page of courses with a token, page size and
 * starting offset, with the view that shows the result.
 */
package com.example.brainfit.screens.course.list_course;

import com.example.brainfit.base.BasePresenter;
import com.example.brainfit.base.BaseView;
import com.example.brainfit.model.course.Course;

import java.util.List;

public interface ListCourseContract {

    interface Presenter extends BasePresenter {
        void getListCourse(String token, int limit, int startFromPage);
    }

    interface View extends BaseView {
        void showListCourse(List<Course> courseList);
    }
}
