/*
 * Shows one token image, read from the intent extras, with a back button. onCreate reads
 * "EXTRA_TOKEN_IMAGE", initData hands it to Glide and setEvents wires back navigation. Nothing is
 * requested from a presenter, so the progress callbacks stay empty.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.brainfit.R;
import com.example.brainfit.base.BaseActivity;
import com.example.brainfit.base.BaseView;

public class TokenDetailActivity extends BaseActivity implements BaseView {

    private static final String TAG = TokenDetailActivity.class.getSimpleName();

    @BindView(R.id.iv_token_image)
    ImageView ivTokenImage;
    @BindView(R.id.ib_back)
    ImageButton ibBack;

    /**
     * Starts empty; getString gives null when the key is missing, so after onCreate this can be
     * null as well as empty.
     */
    private String mTokenImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_detail);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTokenImage = bundle.getString("EXTRA_TOKEN_IMAGE");
        }

        initData();
        setEvents();
    }

    @Override
    public void initData() {
        // DATA disk caching keeps the fetched source, so opening the same token again can reuse
        // it.
        Glide.with(this)
                .load(mTokenImage)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(ivTokenImage);
    }

    @Override
    public void setEvents() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When doubleClick() from BaseActivity returns true, the tap is dropped and
                // onBackPressed is not called.
                if (doubleClick()) {
                    return;
                }

                onBackPressed();
            }
        });
    }

    /**
     * Left empty because this screen starts no request.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMessage(String message) {
        showErrorMessageToast(TokenDetailActivity.this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showErrorMessageWithCode(String message, int code) {
        showErrorMessageWithCode(TokenDetailActivity.this, message, code, true);
    }
}
