/*
 * Shows courses in a paged list that fills as the user scrolls, with pull-to-refresh, an
 * empty-state message and a button that scrolls back to the top. onViewCreated runs initData,
 * which makes a fresh presenter, adapter and list and requests page 0, then setEvents wires
 * refresh and the button. Each request asks for 1000 courses from offset page times 1000; the
 * presenter answers through showListCourse or showErrorMessageWithCode, which clear mIsLoading and
 * remove the null footer that loadData adds for later pages. A page shorter than 1000 sets
 * mIsLoadDone and stops further loads until a refresh resets the paging state.
 */
package com.example.brainfit.screens.course.list_course.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.base.BaseFragment;
import com.example.brainfit.model.course.Course;
import com.example.brainfit.screens.course.course_detail.view.CourseDetailActivity;
import com.example.brainfit.screens.course.list_course.ListCourseContract;
import com.example.brainfit.screens.course.list_course.ListCoursePresenter;
import com.example.brainfit.utils.LogManager;
import com.example.brainfit.utils.UserUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the paginated list of courses.
 * Use the {@link ListCourseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ListCourseFragment extends BaseFragment implements ListCourseContract.View {
    /**
     * fragment tag
     */
    public static final String TAG = "ListCourseFragment";
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code passed to startActivityForResult for the course detail screen and checked again
     * in onActivityResult.
     */
    private static final int REQUEST_COURSE_DETAIL = 100;

    private String mParam1;
    private String mParam2;

    private OnListCourseFragmentInteractionListener mListener;

    private ListCoursePresenter mListCoursePresenter;
    private ListCourseAdapter mListCourseAdapter;
    /**
     * List shared with the adapter; a null at its end is the loading footer shown while a later
     * page is fetched.
     */
    private ArrayList<Course> mCourseArrayList;
    // button
    @BindView(R.id.fab_scroll_to_top)
    FloatingActionButton fabScrollToTop;
    //view
    @BindView(R.id.rv_list_course)
    RecyclerView rvListCourse;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    // end view
    private LinearLayoutManager mLinearLayoutManager;

    // init variable for load more data - pagination
    private int mVisibleThreshold = 5; //set before item in list to reload
    /**
     * mPage counts pages already requested, mIsLoading blocks a second request while one is in
     * flight, and mIsLoadDone blocks any more once a short page arrives.
     */
    private int mPage = 0; //page
    private boolean mIsLoading = false; //is loading
    private boolean mIsLoadDone = false; //load done
    private int mTotalItemCount = 0;
    private int mLastVisibleItem = 0;
    // end variable pagination

    public ListCourseFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ListCourseFragment.
     */
    public static ListCourseFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so the framework can restore them when it recreates the
        // fragment; onCreate reads them back.
        ListCourseFragment fragment = new ListCourseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_list_course, container, false);
        // Binds the annotated fields to views in rootView; they are used from onViewCreated on.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist by now, so the first page request can start and drive the refresh spinner.
        initData();
        setEvents();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface; any other host makes attach
        // fail with a RuntimeException.
        if (context instanceof OnListCourseFragmentInteractionListener) {
            mListener = (OnListCourseFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListCourseFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Detaching makes the presenter drop any answer still on its way, so it calls no view
        // method after the fragment is destroyed.
        if (mListCoursePresenter != null) {
            mListCoursePresenter.detachView();
            mListCoursePresenter = null;
        }
        super.onDestroy();
    }

    private void resetData() {
        // Clears the shared list and redraws it in full, then resets paging so the next load
        // starts again at page 0 with loading allowed.
        mCourseArrayList.clear();
        mListCourseAdapter.notifyDataSetChanged();
        mIsLoading = false;
        mIsLoadDone = false;
        mPage = 0;
        initScrollListener();
    }

    @Override
    public void showListCourse(List<Course> courseList) {
        // Clears the in-flight flag so the scroll listener may ask for the next page.
        mIsLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        //remove progress loading
        if (mPage > 0 && mCourseArrayList.size() > 0) {
            // For later pages the trailing null added by loadData is removed first;
            // notifyItemRemoved gets the old last index, which equals the new size.
            if (mCourseArrayList.get(mCourseArrayList.size() - 1) == null) {
                mCourseArrayList.remove(mCourseArrayList.size() - 1);
                int scrollPosition = mCourseArrayList.size();
                mListCourseAdapter.notifyItemRemoved(scrollPosition);
            }
        }

        // 1000 is the page size sent in loadData; a shorter page, for example 340 courses, means
        // nothing is left and further loads stop.
        if (courseList.size() < 1000) {
            mIsLoadDone = true;
        }

        if (courseList.size() > 0) {
            int currentSize = mCourseArrayList.size();
            mCourseArrayList.addAll(courseList);
            // New rows are announced from the old size; for example 1000 existing plus 340 new
            // inserts positions 1000 through 1339.
            if (courseList.size() > 1) {
                mListCourseAdapter.notifyItemRangeInserted(currentSize, courseList.size());
            } else {
                mListCourseAdapter.notifyItemInserted(mCourseArrayList.size() - 1);
            }
        }

        // The empty-state text replaces the list only when no course at all has been received.
        if (mCourseArrayList.size() == 0) {
            tvEmptyData.setVisibility(View.VISIBLE);
            rvListCourse.setVisibility(View.GONE);
        } else {
            tvEmptyData.setVisibility(View.GONE);
            rvListCourse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // A recreated view gets a new presenter; the old one is detached so its late answers drop.
        if (mListCoursePresenter != null) {
            mListCoursePresenter.detachView();
        }
        mListCoursePresenter = new ListCoursePresenter();
        mListCoursePresenter.attachView(this);
        // initRecyclerView makes a new empty list and adapter, so rows from an earlier view are
        // dropped before page 0 is fetched.
        initRecyclerView();
        mPage = 0;
        loadData(mPage);
    }

    private void loadData(int page) {
        // Set before the request so the scroll listener cannot start a second load meanwhile.
        mIsLoading = true;
        // Page 0 shows the pull-to-refresh spinner; later pages append a null footer so the
        // adapter shows a loading row.
        if (page == 0) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            if (mCourseArrayList.size() == 0) {
                mCourseArrayList.add(0, null);
                int position = 0;
                mListCourseAdapter.notifyItemInserted(position);
            } else {
                // The footer is added only if the last entry is not already null, so repeated
                // calls keep at most one.
                if (mCourseArrayList.get(mCourseArrayList.size() - 1) != null) {
                    mCourseArrayList.add(null);
                    int position = mCourseArrayList.size() - 1;
                    mListCourseAdapter.notifyItemInserted(position);
                }
            }
        }
        // The offset is page times 1000, so page 2 asks for courses from 2000; the token comes
        // from UserUtils.
        mListCoursePresenter.getListCourse(UserUtils.getTokenForRequest(), 1000, startFromPage(page));
    }

    private void initRecyclerView() {
        mCourseArrayList = new ArrayList<>();
        // Tapping a course opens the detail screen with its id and title as extras; doubleClick()
        // returning true ends the tap early.
        mListCourseAdapter = new ListCourseAdapter(getContext(), mCourseArrayList, new ListCourseAdapter.OnItemClickListener() {
            @Override
            public void onClick(Course item) {
                if (doubleClick()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                intent.putExtra("EXTRA_COURSE_ID", item.getId());
                intent.putExtra("EXTRA_COURSE_TITLE", item.getTitle());
                startActivityForResult(intent, REQUEST_COURSE_DETAIL);
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvListCourse.setNestedScrollingEnabled(false);
        rvListCourse.setHasFixedSize(false);
        rvListCourse.setLayoutManager(mLinearLayoutManager);
        rvListCourse.setAdapter(mListCourseAdapter);
        // The scroll listener reads mLinearLayoutManager, so it is installed after the layout
        // manager is set.
        initScrollListener();
    }

    private void initScrollListener() {
        // A refresh calls this again: the earlier listener is removed, so only one runs.
        rvListCourse.clearOnScrollListeners();
        rvListCourse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //Show / Hide FAB
                int scrolledItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                // The button hides whenever the last fully visible row is at position 10 or
                // earlier, and appears only when scrolling down beyond it; scrolling up further
                // down the list leaves it as it was.
                if (dy < 0 && scrolledItem <= 10) {
                    fabScrollToTop.hide();
                }

                if (dy > 0) {
                    if (scrolledItem <= 10) {
                        fabScrollToTop.hide();
                    } else {
                        fabScrollToTop.show();
                    }
                }

                //load more
                if (mIsLoading || mIsLoadDone) {
                    // No position checks run while a request is in flight or after the last page.
                    return;
                }
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

                if (!mIsLoading && !mIsLoadDone) {
                    // Loads the next page once the last visible row is within mVisibleThreshold of
                    // the end: with 1000 rows, last visible position 995 gives 1000 <= 1000 and
                    // requests page 1.
                    if (totalItemCount <= lastVisibleItem + mVisibleThreshold) {
                        mPage++;
                        LogManager.e(TAG, "load more page: " + mPage);
                        loadData(mPage);
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_COURSE_DETAIL) {
                int courseId = data.getIntExtra("EXTRA_COURSE_ID", -1);
                if (courseId != -1) {
                }
            }
        }
    }

    @Override
    public void setEvents() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the list and paging state, hides the empty message and then
                // reloads from page 0.
                resetData();
                tvEmptyData.setVisibility(View.GONE);
                loadData(0);
            }
        });

        // Starts hidden; the scroll listener shows it once the user scrolls down past position 10.
        fabScrollToTop.hide();
        fabScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabScrollToTop.hide();
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(rvListCourse.getContext()) {
                    private static final float SPEED = 1200f; // Adjust this value as desired

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel shrink the further down the list is scrolled: at
                        // last visible position 100 and 480 dpi this gives 1200 / 100 / 480 =
                        // 0.025, so deeper positions scroll back faster.
                        return SPEED / mLinearLayoutManager.findLastVisibleItemPosition() / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(0);
                mLinearLayoutManager.startSmoothScroll(smoothScroller);


            }
        });
    }

    @Override
    public void showProgress() {
        showLoadingProgress(getContext(), getString(R.string.label_loading), false);
    }

    @Override
    public void hideProgress() {
        hideLoadingProgress();
    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void showErrorMessageWithCode(String message, int reasonCode) {
        // Stops the refresh spinner that a failed page 0 request left running.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A failed later page drops its footer and steps back, so the next scroll asks for it again.
        if (mPage > 0) {
            // For example a failure while fetching page 3 sets mPage to 2 and removes the last
            // entry as the footer, so the next scroll past the threshold requests page 3 again.
            mIsLoading = false;
            mPage--;
            mCourseArrayList.remove(mCourseArrayList.size() - 1);
            mListCourseAdapter.notifyItemRemoved(mCourseArrayList.size());
        }
        showErrorMessageWithCode(getContext(), message, reasonCode, true);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListCourseFragmentInteractionListener {
        void onListCourseFragmentInteraction(Uri uri);
    }

    private int startFromPage(int page) {
        // Converts a page number into a course offset with the fixed page size of 1000; page 0
        // starts at 0.
        return page * 1000;
    }
}
