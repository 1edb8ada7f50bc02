/*
 * Shows chat rooms as a paged, pull-to-refresh list and opens a chat room when one is tapped.
 * initData creates the presenter, sets up the RecyclerView and requests page 0. Scrolling near the
 * end requests the next page, while a null entry in mRoomArrayList serves as the loading row. The
 * presenter answers through showListRoom or showErrorMessageWithCode, which clear the loading
 * state and either remove the placeholder or roll the page back. A refresh empties the list and
 * restarts from page 0 with a fresh presenter, and a room that comes back from the chat screen
 * with a new message moves to the top.
 */
package com.example.brainfit.screens.message.list_room.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.example.brainfit.model.chat_room.Room;
import com.example.brainfit.screens.message.list_room.ListRoomContract;
import com.example.brainfit.screens.message.list_room.ListRoomPresenter;
import com.example.brainfit.screens.message.room_chat.view.ChatRoomActivity;
import com.example.brainfit.utils.LogManager;
import com.example.brainfit.utils.UserUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ListRoomFragment extends BaseFragment implements ListRoomContract.View {
    public static final String TAG = "ListRoomFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code passed to startActivityForResult so that onActivityResult can tell the
     * chat-room result apart.
     */
    public static final int REQUEST_CHAT_ROOM = 100;

    private String mParam1;
    private String mParam2;

    private OnListRoomFragmentInteractionListener mListener;

    @BindView(R.id.rv_list_room)
    RecyclerView rvListRoom;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fab_scroll_to_top)
    FloatingActionButton fabScrollToTop;

    private ListRoomAdapter mListRoomAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ArrayList<Room> mRoomArrayList;
    /**
     * Number of rows from the end at which scrolling triggers the next page; with 20 rows and the
     * last visible row at position 12, 12 + 8 >= 20 fires a load.
     */
    private int mVisibleThreshold = 8;
    private int mPage = 0; // page number load api
    /**
     * mIsLoading blocks a second request while one is in flight, and mIsLoadDone stops paging once
     * a page has come back short.
     */
    private boolean mIsLoading = false;
    private boolean mIsLoadDone = false;
    private int mTotalItemCount = 0;
    private int mLastVisibleItem = 0;

    private ListRoomPresenter mListRoomPresenter;

    public static ListRoomFragment newInstance(String param1, String param2) {
        ListRoomFragment fragment = new ListRoomFragment();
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
        View view = inflater.inflate(R.layout.fragment_list_room, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setEvents();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement the listener; attaching to any other context throws
        // at once.
        if (context instanceof OnListRoomFragmentInteractionListener) {
            mListener = (OnListRoomFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListRoomFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Detaching keeps a late presenter callback from touching this fragment's views after it
        // is destroyed.
        if (mListRoomPresenter != null) {
            mListRoomPresenter.detachView(); // detach view first
            mListRoomPresenter = null;
        }
        super.onDestroy();
    }

    /**
     * Empties the list and resets the paging state, then replaces the presenter; the caller issues
     * the page-0 request afterwards.
     */
    private void resetData() {
        mRoomArrayList.clear();
        mListRoomAdapter.notifyDataSetChanged();
        mIsLoading = false;
        mIsLoadDone = false;
        mPage = 0;
        // A new presenter, so that a page still on its way to the old one is dropped.
        mListRoomPresenter.detachView();
        mListRoomPresenter = new ListRoomPresenter();
        mListRoomPresenter.attachView(this);
        initScrollListener();
    }

    /**
     * Receives each page the presenter returns; clearing mIsLoading first lets the scroll listener
     * ask for the following page.
     */
    @Override
    public void showListRoom(List<Room> data) {
        mIsLoading = false;
        swipeRefreshLayout.setRefreshing(false);

        // For later pages, the trailing null placeholder added by loadData is removed before the
        // new rooms are appended, so they follow the last real room.
        if (mPage > 0 && mRoomArrayList.size() > 0) {
            if (mRoomArrayList.get(mRoomArrayList.size() - 1) == null) {
                mRoomArrayList.remove(mRoomArrayList.size() - 1);
                mListRoomAdapter.notifyItemRemoved(mRoomArrayList.size());
            }
        }

        // A page shorter than 20 rooms is taken as the last one: 20 items keep paging on, while 7
        // end it. An empty page also ends paging and adds nothing.
        if (data.size() < 20) {
            mIsLoadDone = true;
        }

        if (data.size() > 0) {
            int startPos = mRoomArrayList.size();
            mRoomArrayList.addAll(data);
            // Several new rows get one range insert starting at the old size; a single row gets a
            // plain insert at its own index.
            if (data.size() > 1) {
                mListRoomAdapter.notifyItemRangeInserted(startPos, data.size());
            } else {
                mListRoomAdapter.notifyItemInserted(mRoomArrayList.size() - 1);
            }
        }
    }

    @Override
    public void initData() {
        // The presenter must exist, and the list and adapter must be set up, before loadData runs,
        // because it uses all of them.
        mListRoomPresenter = new ListRoomPresenter();
        mListRoomPresenter.attachView(this);
        initRecyclerView();
        mPage = 0;
        loadData(mPage);
    }

    private void loadData(int page) {
        // Page 0 shows the pull-to-refresh spinner. Later pages show a loading row instead, which
        // is added only if the list does not already end with one.
        mIsLoading = true;
        if (page == 0) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            if (mRoomArrayList.size() == 0) {
                mRoomArrayList.add(0, null);
                mListRoomAdapter.notifyItemInserted(0);
            } else {
                if (mRoomArrayList.get(mRoomArrayList.size() - 1) != null) {
                    mRoomArrayList.add(null);
                    mListRoomAdapter.notifyItemInserted(mRoomArrayList.size() - 1);
                }
            }
        }

        mListRoomPresenter.getListRoom(UserUtils.getTokenForRequest(), page);
    }

    private void initRecyclerView() {
        mRoomArrayList = new ArrayList<>();
        // The adapter shares mRoomArrayList, so every change made to the list below must be
        // followed by the matching notify call on mListRoomAdapter.
        mListRoomAdapter = new ListRoomAdapter(getContext(), mRoomArrayList, new ListRoomAdapter.OnItemClickListener() {
            @Override
            public void onClick(Room item) {
                if (doubleClick()) return;
                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                // onActivityResult reads the room id back under the same room_id key.
                intent.putExtra("room_id", item.getRoomId());
                intent.putExtra("room_name", item.getName());
                startActivityForResult(intent, REQUEST_CHAT_ROOM);
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvListRoom.setNestedScrollingEnabled(false);
        rvListRoom.setHasFixedSize(false);
        rvListRoom.setLayoutManager(mLinearLayoutManager);
        rvListRoom.setAdapter(mListRoomAdapter);
        initScrollListener();
    }

    private void initScrollListener() {
        rvListRoom.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The scroll-to-top button appears only when scrolling down has moved the last
                // fully visible row past 12. Scrolling up with that row at 12 or less hides the
                // button, while scrolling up further down leaves it as it is.
                int lastCompletelyVisibleItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (dy < 0 && lastCompletelyVisibleItem <= 12) {
                    fabScrollToTop.hide();
                }

                if (dy > 0) {
                    if (lastCompletelyVisibleItem <= 12) {
                        fabScrollToTop.hide();
                    } else {
                        fabScrollToTop.show();
                    }
                }

                // When the list is neither loading nor done, the next page loads as soon as the
                // last visible row comes within mVisibleThreshold of the item count, which
                // includes any placeholder row.
                if (!mIsLoading && !mIsLoadDone) {
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

                    if (!mIsLoading && !mIsLoadDone && (lastVisibleItem + mVisibleThreshold >= totalItemCount)) {
                        // mPage advances before the request goes out, and showErrorMessageWithCode
                        // steps it back if that page fails.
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
        // Only a RESULT_OK from the chat-room screen carrying a room_id other than -1 updates the
        // list.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHAT_ROOM) {
            if (data.getIntExtra("room_id", -1) == -1) return;
            updateListRoomWithNewMessage(
                    data.getIntExtra("room_id", -1),
                    data.getStringExtra("EXTRA_ROOM_LAST_MESSAGE"));
        }
    }

    /* Khi có new message thì update lên recycler view list room, đẩy item đó lên đầu */
    private void updateListRoomWithNewMessage(int roomId, String lastMessage) {
        // Linear search by room id; only the first match is moved, and a room that is not in the
        // list changes nothing.
        for (int i = 0; i < mRoomArrayList.size(); i++) {
            if (mRoomArrayList.get(i).getRoomId() == roomId) {
                // update last message > notify item changed > đẩy lên đầu > cuộn về đầu list
                mRoomArrayList.get(i).getMessage().setContent(lastMessage);
                // The change notice goes out at the old index before the move, so the row rebinds
                // with the new text and then animates to the top.
                mListRoomAdapter.notifyItemChanged(i);
                // Removing the room and re-inserting it at 0 shifts rows 0 to i-1 down by one;
                // moving index 3, for example, leaves the former rows 0 to 2 at 1 to 3, which
                // notifyItemMoved(3, 0) describes.
                Room item = mRoomArrayList.remove(i);
                mRoomArrayList.add(0, item);
                mListRoomAdapter.notifyItemMoved(i, 0);
                mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
                break;
            }
        }
    }

    @Override
    public void setEvents() {
        // A pull wipes the list and the paging state, then asks for page 0 again through loadData.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetData();
                loadData(0);
            }
        });

        // The button starts hidden; the scroll listener shows it once the list has been scrolled
        // far enough down.
        fabScrollToTop.hide();
        fabScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabScrollToTop.hide();
                final float speedScroll = 1200.0F; // độ trễ scroll
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(rvListRoom.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The time per pixel is the constant divided by the last visible position
                        // and the screen density. With the last visible row at 30 on a 480 dpi
                        // screen, each pixel takes 1200 / 30 / 480 ≈ 0.083 ms, so the scroll is
                        // faster the further down it starts.
                        return speedScroll / mLinearLayoutManager.findLastVisibleItemPosition() / displayMetrics.densityDpi;
                    }
                };
                linearSmoothScroller.setTargetPosition(0);
                mLinearLayoutManager.startSmoothScroll(linearSmoothScroller);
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
    public void showErrorMessage(String msg) {
    }

    @Override
    public void showErrorMessageWithCode(String msg, int code) {
        // Stops the pull-to-refresh spinner that loadData started for page 0. A later page gives
        // back its number and its placeholder row, so scrolling asks for it again.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // After a failed page 0, mIsLoading stays set, so scroll paging stays off until a
        // pull-to-refresh clears it through resetData.
        if (mPage > 0) {
            mIsLoading = false;
            mPage--;
            // Removing at size - 1 and then notifying at the new size points at the same index;
            // with 21 rows, row 20 goes and position 20 is reported.
            mRoomArrayList.remove(mRoomArrayList.size() - 1);
            mListRoomAdapter.notifyItemRemoved(mRoomArrayList.size());
        }
        // Hands the message and code to the four-argument overload, which displays them.
        showErrorMessageWithCode(getContext(), msg, code, true);
    }

    public interface OnListRoomFragmentInteractionListener {
        void onListRoomFragmentInteraction(Uri uri);
    }

}
