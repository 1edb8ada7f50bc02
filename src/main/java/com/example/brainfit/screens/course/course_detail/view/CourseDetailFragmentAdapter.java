package com.example.brainfit.screens.course.course_detail.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.brainfit.model.course.Course;
import com.example.brainfit.screens.course.course_detail.description.CourseDescriptionFragment;
import com.example.brainfit.screens.course.course_detail.resources.CourseResourcesFragment;

import java.util.ArrayList;

/**
 * The two course detail tabs: the course's topics and media (0), then its HTML description (1).
 * Only the selected page is resumed; the other one stays started.
 */
public class CourseDetailFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<String> mTabTitles;
    private Course mCourse;
    private CourseResourcesFragment mCourseResourcesFragment;

    /**
     * The resources page is created here, because the activity asks for it right after setAdapter,
     * before the pager has asked for any page.
     */
    public CourseDetailFragmentAdapter(FragmentManager fm, ArrayList<String> tabTitles, Course course) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mTabTitles = tabTitles;
        mCourse = course;
        mCourseResourcesFragment = CourseResourcesFragment.newInstance(course.getTopics(), course.getTitle());
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return mCourseResourcesFragment;
        }
        return CourseDescriptionFragment.newInstance(mCourse.getContent());
    }

    public CourseResourcesFragment getCourseResourceFragment() {
        return mCourseResourcesFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles.get(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
