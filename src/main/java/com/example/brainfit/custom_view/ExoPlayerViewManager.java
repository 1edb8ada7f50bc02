/*
 * Holds one SimpleExoPlayer for the whole process and moves it between PlayerViews.
 * prepareExoPlayer builds and configures the player once, and prepareDataSourceAndPlay binds it to
 * a view, loading a media source only when the URL changes. releaseVideoPlayer tears the player
 * down so the next prepare starts fresh. The isPlayerPlaying flag is the shared state that
 * background, foreground and pause/resume calls save and restore play-when-ready through. A
 * listener must be set before prepareExoPlayer builds the player, since it is attached only then.
 */
package com.example.brainfit.custom_view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.example.brainfit.common.MyApp;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

/**
 * Process-wide holder of one player. It keeps the application context of the first caller, which
 * must be MyApp (see the casts below), so no Activity outlives its screen here.
 */
public class ExoPlayerViewManager {

    private static final String TAG = "ExoPlayerViewManager";
    public static ExoPlayerViewManager instance;
    public static final String EXTRA_VIDEO_URI = "video_uri";

    public enum VolumeState {ON, OFF}

    private SimpleExoPlayer player;
    /**
     * Last URL given to the player; prepareDataSourceAndPlay compares against it to avoid
     * rebuilding the source, and releaseVideoPlayer resets it.
     */
    private String videoUrl = "";
    private boolean isPlayerPlaying = true; //whether the video was playing
    private DataSource.Factory dataSourceFactory;
    /**
     * Null until setVolumeControl first runs; building a player sets it to ON.
     */
    private VolumeState mVolumeState;

    private Player.EventListener mEventListener;

    private Context mContext;

    private ExoPlayerViewManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Lazy singleton: only the first call's context is kept, and later calls get the same instance
     * whatever context they pass.
     */
    public static ExoPlayerViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExoPlayerViewManager(context);
        }
        return instance;
    }

    public void setPlayerEventListener(Player.EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    /**
     * Prepare player
     * @param context
     */
    public void prepareExoPlayer(Context context) {
        // The argument is only null-checked; the player is built from the stored application
        // context.
        if (context == null) {
            return;
        }

        // Does nothing while a player exists, so repeated calls keep the current player, its
        // listener and its volume.
        if (this.player == null) {
            // A new player starts in the playing state, replacing the false that
            // releaseVideoPlayer leaves.
            isPlayerPlaying = true;

            dataSourceFactory = buildDataSourceFactory();
            DefaultTrackSelector.Parameters trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();

            // Create a default TrackSelector
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

            MyApp app = (MyApp) mContext;
            app.useExtensionRenderers();
            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(mContext).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            trackSelector.setParameters(trackSelectorParameters);

            // Create a default LoadControl
            DefaultAllocator allocator = new DefaultAllocator(true, 100 * 1024 * 128);
            // Buffers at least 15 s and at most 50 s of media, and starts once 2.5 s are buffered,
            // or 5 s after a rebuffer. The -1 byte target lets the target follow the selected
            // tracks, and the time thresholds take precedence over size.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(allocator)
                    .setBufferDurationsMs(15000, 50000, 2500, 5000)
                    .setTargetBufferBytes(-1)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();


            // Built from the application context, so the player holds no Activity.
            player = new SimpleExoPlayer.Builder(mContext, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            player.setPlayWhenReady(true);
            // Forward track selector-related callbacks from ExoPlayer to the event logger
            EventLogger eventLogger = new EventLogger(trackSelector);
            player.addAnalyticsListener(eventLogger); //AnalyticsListener

            player.setRepeatMode(Player.REPEAT_MODE_OFF);
            // Runs after the player exists, so volume 1.0 is applied to it and not only recorded.
            setVolumeControl(VolumeState.ON);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.CONTENT_TYPE_MOVIE)
                    .build();
            // Passing false means the player does not handle audio focus itself.
            player.setAudioAttributes(audioAttributes, false);

            player.setPlayWhenReady(true);
            // Only a listener set before this point is attached; one set later is stored but never
            // added to this player.
            if (mEventListener != null) {
                player.addListener(mEventListener);
            }
        }
    }

    /**
     * Prepare playerView
     * @param playerView
     * @param URL: Video URL
     * @param lastPosition - Play at the last played position of the video
     */
    public void prepareDataSourceAndPlay(PlayerView playerView, String URL, long lastPosition) {
        // Needs a player from prepareExoPlayer; without one, or with no view or an empty URL, the
        // call does nothing.
        if (this.player == null || playerView == null) {
            return;
        }

        if (TextUtils.isEmpty(URL)) {
            return;
        }

        // A new URL builds a media source and starts at lastPosition. The same URL keeps the
        // loaded source and seeks one millisecond ahead, for example from 4000 ms to 4001 ms, so
        // playback goes on from about where it stood.
        if (!this.videoUrl.equals(URL)) {
            this.videoUrl = URL;
            MediaSource source = buildMediaSource(Uri.parse(this.videoUrl), null);
            playerView.showController();
            this.player.prepare(source);
            this.player.seekTo(lastPosition);

        } else {
            this.player.seekTo(this.player.getCurrentPosition() + 1);
        }

        // Detaches the previous surface before attaching this view's, which lets the one player
        // move between views; the cast requires the PlayerView to render to a SurfaceView.
        this.player.clearVideoSurface();
        this.player.setVideoSurfaceView((SurfaceView) playerView.getVideoSurfaceView());
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);
        playerView.setPlayer(this.player);
        // Plays or stays paused according to the saved flag, so a paused video stays paused after
        // it moves to another view.
        this.player.setPlayWhenReady(isPlayerPlaying);
    }

    /**
     * Release the player
     */
    public void releaseVideoPlayer() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        // Clearing the URL makes the next prepareDataSourceAndPlay build and prepare a source for
        // the new player.
        this.videoUrl = "";
        isPlayerPlaying = false;
    }

    /**
     * When app go to background keep playing state and stop playing
     */
    public void goToBackground() {
        if (this.player != null) {
            // Saves the play-when-ready state before forcing a pause, so goToForeground can
            // restore it.
            isPlayerPlaying = this.player.getPlayWhenReady();
            this.player.setPlayWhenReady(false);
        }
    }

    /**
     * When app come to foreground
     */
    public void goToForeground() {
        if (this.player != null) {
            this.player.setPlayWhenReady(isPlayerPlaying);
        }
    }

    /**
     * Get Current video position
     */
    public long getCurrentVideoPosition() {
        // C.TIME_UNSET stands for no player, here and in the duration getter below.
        if (this.player == null) return C.TIME_UNSET;
        return this.player.getCurrentPosition();
    }

    /**
     * Get current video duration
     */
    public long getCurrentVideoDuration() {
        if (this.player == null) return C.TIME_UNSET;
        return this.player.getDuration();
    }

    public boolean isPlayWhenReady() {
        if (this.player == null) return false;
        return this.player.getPlayWhenReady();
    }

    public boolean isPlayerPlaying() {
        return isPlayerPlaying;
    }

    public void setPlayerPlaying(boolean playerPlaying) {
        isPlayerPlaying = playerPlaying;
    }

    /**
     * A non-manual call toggles: with the flag true it pauses and the flag becomes false, and with
     * the flag false it plays and the flag becomes true. A manual call always pauses, and the flag
     * still flips.
     */
    public void pauseResumeVideoPlayer(boolean manual) {
        if (this.player != null) {
            if (manual) {
                this.player.setPlayWhenReady(false);
            } else {
                this.player.setPlayWhenReady(!isPlayerPlaying);
            }
            isPlayerPlaying = !isPlayerPlaying;
        }
    }

    // Enable and disable Audio
    public void setVolumeControl(VolumeState state) {
        // The state is stored even when there is no player, but it is applied only to a player
        // that exists now.
        mVolumeState = state;
        if (this.player != null) {
            if (state == VolumeState.OFF) {
                this.player.setVolume(0f);
            } else if (state == VolumeState.ON) {
                this.player.setVolume(1f);
            }
        }
    }

    public VolumeState getVolumeState() {
        return mVolumeState;
    }

    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        // No extension override is passed here, so the type comes from the URI path: .mpd is DASH,
        // .m3u8 is HLS, .ism is SmoothStreaming, and anything else uses the progressive source.
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Null before prepareExoPlayer and after releaseVideoPlayer.
     */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /** Returns a new DataSource factory. */
    private DataSource.Factory buildDataSourceFactory() {
        // Works only when the stored application context is MyApp.
        return ((MyApp) mContext).buildDataSourceFactory();
    }

}
