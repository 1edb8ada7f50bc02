/*
 * Screen listing the members of one chat room, fetched through ChatRoomPresenter. onCreate needs a
 * room id in the extras, records it on MyApp as the current chat room, then initData attaches the
 * presenter, builds an adapter over an empty list and asks the presenter for the users. Results
 * arrive in showListUser, which appends them and refreshes the list. Tapping a student row opens
 * ListTokensActivity with that user's award tokens, and onDestroy detaches the presenter.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.base.BaseActivity;
import com.example.brainfit.common.MyApp;
import com.example.brainfit.model.user.User;
import com.example.brainfit.screens.message.room_chat.ChatRoomContract;
import com.example.brainfit.screens.message.room_chat.ChatRoomPresenter;
import com.example.brainfit.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class ListUserActivity extends BaseActivity implements ChatRoomContract.ViewListUser {

    private static final String TAG = ListUserActivity.class.getSimpleName();

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.rv_list_user)
    RecyclerView rvListUser;

    /**
     * -1 marks that no room id was supplied.
     */
    private int mRoomId = -1;
    private List<User> mListUsers;

    private LinearLayoutManager mLinearLayoutManager;
    private ListUserAdapter mListUserAdapter;

    private ChatRoomPresenter mChatRoomPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_user);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt gives 0 for a missing key, so a bundle without "room_id" goes on with room 0;
            // only a null bundle leaves -1 and closes the screen.
            mRoomId = bundle.getInt("room_id");
        }
        if (mRoomId == -1) {
            // The return matters because finish() only schedules closing; without it initData
            // would still run and send a request for room -1.
            this.finish();
            return;
        }
        MyApp.getInstance().setCurrentChatRoomId(mRoomId);

        initData();
        setEvents();
    }

    @Override
    public void showListUser(List<User> users) {

        // Appends, so each call adds to the rows already shown; this is the same list instance the
        // adapter reads, which is why a notify is enough.
        mListUsers.addAll(users);
        mListUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // The view is attached before any request so the presenter's callbacks have a view to
        // reach.
        mChatRoomPresenter = new ChatRoomPresenter();
        mChatRoomPresenter.attachView(this);

        // The adapter and its list have to exist before getListUser, because showListUser writes
        // into mListUsers and notifies mListUserAdapter.
        initRecyclerView();

        mChatRoomPresenter.getListUser(UserUtils.getTokenForRequest(), mRoomId);
    }

    private void initRecyclerView() {
        // A fresh empty list shared with the adapter; showListUser fills this same instance.
        mListUsers = new ArrayList<>();
        mListUserAdapter = new ListUserAdapter(this, mListUsers, new ListUserAdapter.OnItemClickListener() {
            @Override
            public void onClick(User user) {
                Intent intent = new Intent(ListUserActivity.this, ListTokensActivity.class);

                Bundle bundle = new Bundle();
                // Keys match the ones ListTokensActivity reads in its onCreate.
                bundle.putInt("EXTRA_TOTAL_TOKENS", user.getTotalAwardTokens());
                bundle.putParcelableArrayList("EXTRA_LIST_TOKENS", user.getAwardTokens());
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvListUser.setNestedScrollingEnabled(false);
        rvListUser.setHasFixedSize(false);
        rvListUser.setLayoutManager(mLinearLayoutManager);
        rvListUser.setAdapter(mListUserAdapter);
    }

    @Override
    public void setEvents() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers onCreate closing early on a missing room id, where initData never
        // created the presenter.
        if (mChatRoomPresenter != null) {
            mChatRoomPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        showLoadingProgress(this, "Loading", false);
    }

    @Override
    public void hideProgress() {
        hideLoadingProgress();
    }

    @Override
    public void showErrorMessage(String message) {
        showErrorMessageToast(ListUserActivity.this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showErrorMessageWithCode(String message, int code) {
        showErrorMessageWithCode(ListUserActivity.this, message, code, true);
    }
}
