/*
 * Screen listing a user's award tokens and their total, both received through Intent extras rather
 * than fetched. onCreate reads the extras, then initData writes the total, builds the adapter over
 * the received list and refreshes it, and setEvents wires the back button. Tapping a token opens
 * TokenDetailActivity with that token's image. The progress callbacks are empty because nothing
 * here loads.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.base.BaseActivity;
import com.example.brainfit.model.user.Token;
import com.example.brainfit.screens.message.room_chat.ChatRoomContract;

import java.util.List;

public class ListTokensActivity extends BaseActivity implements ChatRoomContract.ViewListToken {

    private static final String TAG = ListTokensActivity.class.getSimpleName();

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_total_tokens)
    TextView tvTotalTokens;
    @BindView(R.id.rv_list_token)
    RecyclerView rvListToken;

    /**
     * Stays null when the intent has no extras; the adapter then reports zero rows.
     */
    private List<Token> mListTokens;
    /**
     * Stays 0 without extras, and bundle.getInt also gives 0 when the key is absent.
     */
    private int mTotalToken = 0;

    private LinearLayoutManager mLinearLayoutManager;
    private ListTokenAdapter mListTokenAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_tokens);
        ButterKnife.bind(this);

        // These keys match the ones ListUserActivity puts into the bundle when it opens this
        // screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTotalToken = bundle.getInt("EXTRA_TOTAL_TOKENS");
            mListTokens = bundle.getParcelableArrayList("EXTRA_LIST_TOKENS");
        }

        initData();
        setEvents();
    }

    @Override
    public void showListToken() {
        // With a null list there is nothing to refresh, so the notify is skipped.
        if (mListTokens != null) {
            mListTokenAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter must exist before showListToken() runs, because that method notifies it.
     */
    @Override
    public void initData() {
        // The empty-string concatenation turns the int count into text; passing the int alone
        // would pick setText(int), which takes a string resource id.
        tvTotalTokens.setText("" + mTotalToken);
        initRecyclerView();
        showListToken();
    }

    private void initRecyclerView() {
        mListTokenAdapter = new ListTokenAdapter(this, mListTokens, new ListTokenAdapter.OnItemClickListener() {
            @Override
            public void onClick(Token token) {

                // When doubleClick() from BaseActivity returns true, this tap ends here and no
                // detail screen is started.
                if (doubleClick()) {
                    return;
                }

                Intent intent = new Intent(ListTokensActivity.this, TokenDetailActivity.class);
                // Only the image reference is passed on; TokenDetailActivity reads nothing else.
                intent.putExtra("EXTRA_TOKEN_IMAGE", token.getImage());
                startActivity(intent);
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvListToken.setNestedScrollingEnabled(false);
        // setHasFixedSize(false) tells the RecyclerView that data changes may change its size, so
        // it lays itself out again after notifyDataSetChanged.
        rvListToken.setHasFixedSize(false);
        rvListToken.setLayoutManager(mLinearLayoutManager);
        rvListToken.setAdapter(mListTokenAdapter);
    }

    @Override
    public void setEvents() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doubleClick()) {
                    return;
                }

                onBackPressed();
            }
        });
    }

    /**
     * Left empty because the tokens arrive with the intent and no request runs here.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMessage(String message) {
        showErrorMessageToast(ListTokensActivity.this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showErrorMessageWithCode(String message, int code) {
        showErrorMessageWithCode(ListTokensActivity.this, message, code, true);
    }
}
