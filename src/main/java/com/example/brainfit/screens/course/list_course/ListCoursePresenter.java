/*
 * Fetches a page of courses through a CourseRepo and forwards the result to whichever list view is
 * attached. The repo callback reports success or failure, and each branch checks the view
 * reference first, so answers arriving after detachView are dropped instead of reaching a
 * destroyed screen. attachView must be called before a request for its results to be shown.
 */
package com.example.brainfit.screens.course.list_course;

import com.example.brainfit.base.BaseView;
import com.example.brainfit.model.course.Course;
import com.example.brainfit.model.course.CourseInterface;
import com.example.brainfit.model.course.CourseRepo;

import java.util.List;

public class ListCoursePresenter implements ListCourseContract.Presenter {

    private static final String TAG = "ListCoursePresenter";
    private ListCourseContract.View mListCourseView;
    private CourseRepo mCourseRepo = new CourseRepo();

    @Override
    public void getListCourse(String token, int limit, int startFromPage) {
        mCourseRepo.getListCourse(token, limit, startFromPage, new CourseInterface.ListCourseCallback() {
            @Override
            public void success(List<Course> courseList) {
                if (mListCourseView != null) {
                    mListCourseView.showListCourse(courseList);
                }
            }

            @Override
            public void fail(String message, int code) {
                if (mListCourseView != null) {
                    mListCourseView.showErrorMessageWithCode(message, code);
                }
            }
        });
    }

    @Override
    public void attachView(BaseView view) {
        // A view of any other type is ignored and leaves an earlier attached view in place.
        if (view instanceof ListCourseContract.View) {
            mListCourseView = (ListCourseContract.View) view;
        }
    }

    @Override
    public void detachView() {
        mListCourseView = null;
    }
}
