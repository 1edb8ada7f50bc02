package com.example.brainfit.screens.course.course_detail.view;

import android.os.Bundle;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.base.BaseActivity;
import com.example.brainfit.custom_view.ExoPlayerViewManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays the "video_uri" extra full screen on the shared player of ExoPlayerViewManager. For the
 * video already loaded there, playback goes on from where it is; the screen below takes the player
 * back in its own onResume. The player is not released here: CourseDetailActivity, the screen that
 * starts this one, releases it when it is destroyed.
 */
public class FullScreenVideoActivity extends BaseActivity {

    @BindView(R.id.video_view)
    PlayerView videoView;

    private String mVideoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_full_screen_video);
        ButterKnife.bind(this);
        // Hides the status and navigation bars; a swipe from an edge shows them for a moment.
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(getWindow(), videoView);
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        insetsController.hide(WindowInsetsCompat.Type.systemBars());

        mVideoUri = getIntent().getStringExtra(ExoPlayerViewManager.EXTRA_VIDEO_URI);
        // Builds the player only if none exists yet.
        ExoPlayerViewManager.getInstance(this).prepareExoPlayer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves the player's output to this view. A new address starts at its default position.
        ExoPlayerViewManager.getInstance(this).prepareDataSourceAndPlay(videoView, mVideoUri, C.TIME_UNSET);
        ExoPlayerViewManager.getInstance(this).goToForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ExoPlayerViewManager.getInstance(this).goToBackground();
    }

    @Override
    protected void onDestroy() {
        // Detaches this view from the shared player, which keeps another screen's surface.
        videoView.setPlayer(null);
        super.onDestroy();
    }
}
