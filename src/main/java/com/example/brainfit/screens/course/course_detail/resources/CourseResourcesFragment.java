/*
 * Shows a course's topics and their media in a vertical list and tracks file downloads started
 * from it. The factory turns the topic list into JSON in the fragment arguments, and onCreate
 * parses it back. onCreate also builds a DownloadFileManager that holds the same mListDownloadId
 * list as this fragment. Media taps go to the host activity, which must implement
 * OnResourcesFragmentInteractionListener. A receiver registered in onAttach and removed in
 * onDetach takes finished download ids off the shared list and posts one notification once the
 * list is empty.
 */
package com.example.brainfit.screens.course.course_detail.resources;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.base.BaseFragment;
import com.example.brainfit.base.BaseView;
import com.example.brainfit.common.MyApp;
import com.example.brainfit.model.course.Media;
import com.example.brainfit.model.course.Topic;
import com.example.brainfit.screens.course.course_detail.resources.media.DownloadFileManager;
import com.example.brainfit.screens.course.course_detail.resources.topic.ListTopicAdapter;
import com.example.brainfit.utils.LogManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CourseResourcesFragment extends BaseFragment implements BaseView, VideoPlayListener {
    /**
     * Argument keys: the topic list travels as a JSON string and the course title as plain text.
     */
    private static final String ARG_LIST_TOPIC = "ARG_LIST_TOPIC";
    private static final String ARG_COURSE_TITLE = "ARG_COURSE_TITLE";

    @BindView(R.id.rv_list_topic)
    RecyclerView rvListTopic;
    private LinearLayoutManager mLinearLayoutManager;
    private OnResourcesFragmentInteractionListener mInteractListener;
    private ListTopicAdapter mListTopicAdapter;
    private List<Topic> mListTopic;
    private String mListTopicJSON;
    private String mCourseTitle;
    private DownloadManager mAndroidDownloadManager;
    /**
     * This list is the same object the DownloadFileManager holds: that class adds each queued id
     * and the completion receiver removes it, so an empty list means no download started here is
     * still pending.
     */
    private ArrayList<Long> mListDownloadId = new ArrayList<>();
    private DownloadFileManager mDownloadFileManager;

    public CourseResourcesFragment() {
        // Required empty public constructor
    }


    public static CourseResourcesFragment newInstance(List<Topic> listTopic, String courseTitle) {
        CourseResourcesFragment fragment = new CourseResourcesFragment();
        Bundle args = new Bundle();
        // The TypeToken keeps the List<Topic> element type, so Gson can turn the JSON back into
        // Topic objects in onCreate.
        String listTopicJson = MyApp.getGSon().toJson(listTopic, new TypeToken<List<Topic>>() {
        }.getType());
        args.putString(ARG_LIST_TOPIC, listTopicJson);
        args.putString(ARG_COURSE_TITLE, courseTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mListTopicJSON = getArguments().getString(ARG_LIST_TOPIC);
            mCourseTitle = getArguments().getString(ARG_COURSE_TITLE);
            // With no arguments or an empty JSON string, mListTopic stays null here and
            // onCreateView replaces it with an empty list.
            if (!TextUtils.isEmpty(mListTopicJSON)) {
                mListTopic = MyApp.getGSon().fromJson(mListTopicJSON, new TypeToken<List<Topic>>() {
                }.getType());
            }
        }
        //download
        mAndroidDownloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // getActivity() is available here because onAttach runs before onCreate.
        mDownloadFileManager = new DownloadFileManager(getActivity(), mAndroidDownloadManager, mListDownloadId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_resources, container, false);
        ButterKnife.bind(this, view);
        // Gives the adapter an empty list rather than null, so the screen just shows no rows.
        if (mListTopic == null) {
            mListTopic = new ArrayList<>();
        }
        initData();
        setEvents();
        return view;
    }

    @Override
    public void initData() {
        initRecyclerView();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void setEvents() {
    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void showErrorMessageWithCode(String message, int code) {

    }


    private void initRecyclerView() {
        mListTopicAdapter = new ListTopicAdapter(getActivity(),mCourseTitle,mListTopic,mDownloadFileManager, new ListTopicAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, Topic topic) {
                // A topic tap does nothing beyond the repeated-tap check; only media taps reach
                // the host.
                if (doubleClick())
                    return;
            }

            @Override
            public void onClickMedia(int position, Topic topic, int mediaPosition, Media media) {
                if (doubleClick())
                    return;
                if (mInteractListener != null) {
                    mInteractListener.onMediaClick(position, topic, mediaPosition, media);
                }
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // Nested scrolling is turned off, so the list does not send nested scroll events to a
        // scrolling parent. A fixed size lets RecyclerView skip a relayout when only the contents
        // change.
        rvListTopic.setNestedScrollingEnabled(false);
        rvListTopic.setHasFixedSize(true);
        rvListTopic.setLayoutManager(mLinearLayoutManager);
        rvListTopic.setAdapter(mListTopicAdapter);
    }

    @Override
    public void onPlayVideo(int position, int mediaPosition) {
        // The redraw is posted to the UI thread, so callers on any thread can use it. The layout
        // manager's state is saved before notifyDataSetChanged and restored after it, which keeps
        // the scroll position while every row rebinds, for example to move the highlight to the
        // playing video.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Parcelable recyclerViewState;
                recyclerViewState = rvListTopic.getLayoutManager().onSaveInstanceState();
                mListTopicAdapter.notifyDataSetChanged();
                rvListTopic.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            }
        });
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            long idDownLoaded = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            LogManager.e("IN", "" + idDownLoaded);
            // The adapter is only built in onCreateView, but the receiver is live from onAttach,
            // so a broadcast can arrive before the adapter exists.
            if (mListDownloadId != null && mListTopicAdapter != null) {
                // idDownLoaded is a long, so this calls remove(Object) and drops the matching id
                // by value, not by index. Example: with ids [7, 9] pending, the broadcast for 7
                // leaves [9] and posts nothing; the broadcast for 9 empties the list and the
                // notification below is posted.
                mListDownloadId.remove(idDownLoaded);
                mListTopicAdapter.onDownloadFileComplete(idDownLoaded);
                if (mListDownloadId.isEmpty()) {
                    LogManager.e("INSIDE", "" + idDownLoaded);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(getActivity(), getString(R.string.download_notification_channel_id))
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setContentTitle("BrainFit")
                                    .setContentText("All Download completed");
                    NotificationManager mNotificationManager =
                            (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Since Android 8.0 a notification without a channel is not shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Creating a channel again with the same id does not add a second channel.
                        mNotificationManager.createNotificationChannel(new NotificationChannel(
                                getString(R.string.download_notification_channel_id),
                                getString(R.string.download_notification_channel_name),
                                NotificationManager.IMPORTANCE_DEFAULT));
                    }
                    // The notification id is fixed, so a later all-done notice replaces the
                    // earlier one instead of stacking.
                    mNotificationManager.notify(455, mBuilder.build());
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered here and unregistered in onDetach, so completions are only
        // handled while the fragment is attached.
        getActivity().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        if (context instanceof OnResourcesFragmentInteractionListener) {
            mInteractListener = (OnResourcesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnResourcesFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInteractListener = null;
        getActivity().unregisterReceiver(onComplete);
    }
}
