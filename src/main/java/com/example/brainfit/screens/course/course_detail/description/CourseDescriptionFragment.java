package com.example.brainfit.screens.course.course_detail.description;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.base.BaseFragment;
import com.example.brainfit.base.BaseView;

/**
 * Shows a course description, passed in as an HTML string through the fragment arguments.
 */
public class CourseDescriptionFragment extends BaseFragment implements BaseView {

    private static final String ARG_COURSE_DESCRIPTION = "ARG_COURSE_DESCRIPTION";

    // View
    @BindView(R.id.tv_course_description)
    TextView tvCourseDescription;

    // Variable
    private String mCourseDescription;

    public CourseDescriptionFragment() {
        // Required empty public constructor
        mCourseDescription = "";
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param courseDescription Course description.
     */
    public static CourseDescriptionFragment newInstance(String courseDescription) {
        CourseDescriptionFragment fragment = new CourseDescriptionFragment();
        Bundle args = new Bundle();
        // The text is kept in the arguments so it is still there when the system recreates the
        // fragment.
        args.putString(ARG_COURSE_DESCRIPTION, courseDescription);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Overwrites the default. This can be null if newInstance was given null.
            mCourseDescription = getArguments().getString(ARG_COURSE_DESCRIPTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_course_description, container, false);
        // Views must be bound before initData, which reads tvCourseDescription.
        ButterKnife.bind(this, rootView);

        // Init data
        initData();

        return rootView;
    }

    /**
     * Init data in course description fragment
     */
    @Override
    public void initData() {
        // Html.fromHtml with a mode flag exists only from API 24 (N). Older devices use the form
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvCourseDescription.setText(Html.fromHtml(mCourseDescription, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvCourseDescription.setText(Html.fromHtml(mCourseDescription));
        }
    }

    /**
     * Set event in course description fragment
     */
    @Override
    public void setEvents() {
        tvCourseDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Textview touch", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Show/hide loading view
     */
    @Override
    public void showProgress() {

    }

    /**
     * Progress and error methods do nothing here. The fragment starts no requests and only
     * displays the text it was given.
     */
    @Override
    public void hideProgress() {

    }

    /**
     * Show error message
     *
     * @param error: Error message
     */
    @Override
    public void showErrorMessage(String error) {

    }

    @Override
    public void showErrorMessageWithCode(String error, int code) {

    }
}
