/*
 * Plays chat-message videos inside a RecyclerView by moving one shared PlayerView and one
 * SimpleExoPlayer into whichever row should play. When scrolling stops, playVideo(-1) picks the
 * most visible video row. It saves the previous row's position into its Message, binds the new
 * row's views from its TheirMessageViewHolder, and prepares a source by message type. YouTube and
 * Vimeo links are resolved asynchronously first. The player's state listener then seeks to the
 * saved position once, inserts the surface into the row, and toggles the row's thumbnail and play
 * button. Row detachment, fullscreen, pause, resume and release all share the saved-position and
 * isVideoViewAdded state, and setMediaObjects must supply the adapter's list before positions mean
 * anything.
 */
package com.example.brainfit.custom_view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.bumptech.glide.RequestManager;
import com.example.brainfit.R;
import com.example.brainfit.model.chat_room.chat_message.Message;
import com.example.brainfit.screens.message.room_chat.view.ChatRoomActivity;
import com.example.brainfit.screens.message.room_chat.view.ListMessageAdapter;
import com.example.brainfit.utils.LogManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

import vimeoextractor.OnVimeoExtractionListener;
import vimeoextractor.VimeoExtractor;
import vimeoextractor.VimeoVideo;

/**
 * All rows share one player and one surface, and the surface is moved into a row's media container
 * rather than each row owning a player, so at most one row plays at a time.
 */
public class ExoPlayerRecyclerView extends RecyclerView implements Player.EventListener {

    private static final String TAG = "ExoPlayerRecyclerView";

    //checking your phones screen dimensions for deciding what height to display video to the user
    private int videoSurfaceDefaultHeight = 0;
    /**
     * Display height in pixels; getVisibleVideoSurfaceHeight subtracts a row's top from it when
     * the row starts inside the window.
     */
    private int screenDefaultHeight = 0;

    //widget components
    private Context context;
    /**
     * The single surface that moves between row containers and the fullscreen dialog; it is
     * created in code, not inflated from a row layout.
     */
    private PlayerView videoSurfaceView;
    /**
     * Shared player; releasePlayer sets it to null, after which playVideo, saving, pause, resume
     * and the volume toggle return without acting.
     */
    private SimpleExoPlayer videoPlayer;
    private ImageView volumeControl;
    private ImageView fullScreenControl;
    /**
     * Views of the row last bound by playVideo; null until the first video row is bound, and still
     * pointing at the previous row while playVideo resets them.
     */
    private ImageView ivThumbnail, ivPlayButton;
    private Dialog mFullScreenDialog;

    /**
     * Decides whether the fullscreen icon opens or closes the dialog, and whether the dialog's
     * back key moves the surface back first.
     */
    private boolean mExoPlayerFullscreen = false;
    /**
     * Mirrors playWhenReady as seen by the state listener and prepareVideoUrlToPlay; saved into
     * the Message as its playing flag.
     */
    private boolean isPlaying = false;
    /**
     * Read by onResumePlayer; the state listener clears it whenever play is paused or a video
     * ends.
     */
    private boolean isPlayingBeforeAppGotoBackground = false;
    /**
     * Set by showErrorWhenPlayError and cleared on the next ready state; while set, playVideo
     * re-prepares even the position it already holds, so scrolling or a tap retries.
     */
    private boolean isPlayError = false;
    //vars
    private ArrayList<Message> mediaObjects = new ArrayList<>();
    /**
     * Adapter position of the row that owns the player, or -1 when none; it is also the
     * mediaObjects index used when saving.
     */
    private int playPosition = -1; //init start play

    AudioAttributes audioAttributes;

    //controlling playback state
    private enum VolumeState {ON, OFF}
    /**
     * Starts as ON because init calls setVolumeControl(VolumeState.ON) right after the player is
     * built.
     */
    private VolumeState volumeState;

    //current media container
    private FrameLayout mediaContainer;

    /**
     * Reset to false by every prepare, so the ready handler seeks to currentPlayTimeDuration only
     * once per source; ready states after later buffering skip the seek.
     */
    private boolean isDurationWasSet = false;

    /**
     * Item view of the bound row, compared against detached children to notice when the playing
     * row leaves the screen.
     */
    private View viewHolderParent;
    private RequestManager requestManager;

    /**
     * Position to resume from, copied from the Message in prepareVideoUrlToPlay; C.TIME_UNSET
     * means the default start.
     */
    private long currentPlayTimeDuration = C.TIME_UNSET;

    private OnScrollLoadMoreMessageListener onScrollLoadMoreMessageListener;

    /**
     * True while the surface sits in a row container or, after openFullscreenDialog, in the
     * dialog; playVideo and resetVideoView use it to decide whether to save and detach first.
     */
    private boolean isVideoViewAdded;

    /**
     * Notified from every onScrolled callback, whatever the scroll direction or distance.
     */
    public interface OnScrollLoadMoreMessageListener {
        void onScrollToTop();
    }

    public ExoPlayerRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ExoPlayerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnScrollLoadMoreMessageListener(OnScrollLoadMoreMessageListener onScrollLoadMoreMessageListener) {
        this.onScrollLoadMoreMessageListener = onScrollLoadMoreMessageListener;
    }

    private void init(Context context) {
        // The context must be a ChatRoomActivity, or this cast throws ClassCastException; later
        // code casts it to Activity to post view changes with runOnUiThread.
        this.context = (ChatRoomActivity) context;
        Display display = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // The display width is stored as the default video height, so a row partly above the
        // window is measured against the width. Example: on a 1080×1920 display this is 1080 and
        // screenDefaultHeight is 1920.
        videoSurfaceDefaultHeight = point.x;
        screenDefaultHeight = point.y;

        isVideoViewAdded = false;
        mExoPlayerFullscreen = false;
        // One dialog is built up front and reused for every fullscreen toggle.
        initFullscreenDialog();

        videoSurfaceView = new PlayerView(this.context);
        // The volume and fullscreen icons are looked up inside the PlayerView's controller layout;
        // if that layout lacks these ids, findViewById returns null and setting the click listener
        // throws.
        volumeControl = videoSurfaceView.findViewById(R.id.exo_volume);

        volumeControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleVolume();
            }
        });

        fullScreenControl = videoSurfaceView.findViewById(R.id.exo_fullscreen_icon);
        fullScreenControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mExoPlayerFullscreen)
                    openFullscreenDialog();
                else
                    closeFullscreenDialog();
            }
        });
        // Controls hide 3000 ms after showing or on a touch. The buffering spinner appears
        // whenever the player buffers, even while play is paused.
        videoSurfaceView.showController();
        videoSurfaceView.setControllerShowTimeoutMs(3000);
        videoSurfaceView.setControllerHideOnTouch(true);
        videoSurfaceView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector.Parameters defaultParameters =
                new DefaultTrackSelector.ParametersBuilder().build();
        // PREFER lets extension renderers, when bundled, take precedence over the platform
        // decoders.
        @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER;

        final DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(context).setExtensionRendererMode(extensionRendererMode);

        DefaultTrackSelector trackSelector;

        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        trackSelector.setParameters(defaultParameters);

        // The true argument trims the allocator's memory whenever the player resets; the second
        // argument is the size of each allocation unit in bytes.
        DefaultAllocator defaultAllocator = new DefaultAllocator(
                true,
                13107200);

        // Durations are, in order, minimum buffer, maximum buffer, buffer needed to start and
        // buffer needed to restart after a rebuffer, in milliseconds; with time prioritized over
        // size, the time thresholds decide when loading stops.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(defaultAllocator)
                .setBufferDurationsMs(15000, 50000, 2500, 5000)
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();

        videoPlayer = new SimpleExoPlayer.Builder(this.context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();

        videoSurfaceView.setPlayer(videoPlayer);
        // Playback starts as soon as a prepared source is ready, and each video plays once without
        // looping.
        videoPlayer.setPlayWhenReady(true);
        videoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        //Volume
        setVolumeControl(VolumeState.ON);

        // Media usage with movie content; the false passed below tells the player not to manage
        // audio focus itself.
        audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build();

        videoPlayer.setAudioAttributes(audioAttributes, false);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling comes to rest, the last bound row's thumbnail is shown again and
                // playVideo(-1) picks the most visible video row. playVideo returns early, leaving
                // the views as they are, if that row is already playing without error.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (ivThumbnail != null) {
                        // show the old thumbnail
                        ivThumbnail.setVisibility(VISIBLE);
                    }

                    playVideo(-1);

                    LogManager.e(TAG, "End list canScrollVertically");
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fires on every scroll step, not only when the list reaches its top.
                if (onScrollLoadMoreMessageListener != null) {
                    onScrollLoadMoreMessageListener.onScrollToTop();
                }
            }
        });

        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Only the detachment of the row hosting the surface matters; its position is
                // saved and the surface removed so it does not stay inside a row that scrolled
                // away.
                if (viewHolderParent != null && viewHolderParent.equals(view)) {
                    resetVideoView();
                    LogManager.e(TAG, "resetVideoView");
                }

            }
        });

        videoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, final int playbackState) {
                // isPlaying becomes true only when playback is really running; buffering with play
                // requested leaves it unchanged.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    isPlaying = true;

                } else if (!playWhenReady) {
                    LogManager.e(TAG, "Pause");
                    isPlaying = false;
                    isPlayingBeforeAppGotoBackground = false;
                }

                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        LogManager.e(TAG, "onPlayerStateChanged: Buffering video: " + playPosition);

                        // While buffering, the play button is hidden so the spinner is not
                        // covered.
                        if (ivPlayButton != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivPlayButton.setVisibility(GONE);
                                }
                            });
                        }
                        break;
                    case Player.STATE_ENDED:
                        LogManager.d(TAG, "onPlayerStateChanged: Video ended.");
                        // An ended video is saved through saveCurrentPlayData, which turns a
                        // position at or past the duration into C.TIME_UNSET so the next play
                        // starts over.
                        isPlaying = false;
                        isPlayingBeforeAppGotoBackground = false;
                        // Hide the old thumbnail

                        if (ivThumbnail != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivThumbnail.setVisibility(GONE);
                                }
                            });
                        }

                        videoSurfaceView.showController();
                        saveCurrentPlayData(isPlaying);

                        break;

                    case Player.STATE_IDLE:
                        // An idle player with play not requested, as after stop or an error, shows
                        // the play button; idle during a prepare with play requested leaves it as
                        // it is.
                        if (ivPlayButton != null && !playWhenReady) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivPlayButton.setVisibility(VISIBLE);
                                    ivPlayButton.bringToFront();
                                }
                            });
                        }

                        if (ivThumbnail != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivThumbnail.setVisibility(GONE);
                                }
                            });
                        }

                        break;
                    case Player.STATE_READY:

                        // Resume from the saved position once per prepared source
                        if (!isDurationWasSet && currentPlayTimeDuration < videoPlayer.getDuration()) {
                            videoPlayer.seekTo(currentPlayTimeDuration);
                            isDurationWasSet = true;

                        } else if (!isDurationWasSet) {
                            // A saved position at or beyond the duration, or a duration not yet
                            // known, falls back to C.TIME_UNSET, which ExoPlayer's seekTo treats
                            // as the default start. Example: saved 12000 with duration 60000 seeks
                            // to 12000, while saved 60000 restarts.
                            currentPlayTimeDuration = C.TIME_UNSET;
                            videoPlayer.seekTo(currentPlayTimeDuration);
                            isDurationWasSet = true;
                        }

                        LogManager.e(TAG, "onPlayerStateChanged: Ready to play: " + playPosition);

                        // Playing
                        isPlayError = false;
                        if (ivPlayButton != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivPlayButton.setVisibility(GONE);
                                }
                            });
                        }
                        // Add the media screenContainer
                        if (!isVideoViewAdded) {
                            // The surface enters the row only on a ready state, not when playVideo
                            // prepares the source.
                            addVideoView();
                        }
                        break;
                    default:

                        if (ivThumbnail != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivThumbnail.setVisibility(GONE);
                                }
                            });
                        }

                        if (ivPlayButton != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivPlayButton.setVisibility(VISIBLE);
                                    ivPlayButton.bringToFront();
                                }
                            });
                        }

                        break;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only source, renderer and unexpected errors are handled, and each marks the
                // error so playVideo will retry the same row; other error types only leave the
                // player's own state.
                switch (error.type) {
                    case ExoPlaybackException.TYPE_SOURCE:
                        LogManager.e(TAG,"TYPE_SOURCE: " + error.getSourceException().getMessage());

                        showErrorWhenPlayError();
                        break;

                    case ExoPlaybackException.TYPE_RENDERER:

                        showErrorWhenPlayError();

                        LogManager.e(TAG,"TYPE_RENDERER: " + error.getRendererException().getMessage());
                        break;

                    case ExoPlaybackException.TYPE_UNEXPECTED:

                        showErrorWhenPlayError();

                        LogManager.e(TAG,"TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                        break;
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

        });
    }


    private void initFullscreenDialog() {

        // The back key first moves the surface back into the row, then super dismisses the dialog.
        mFullScreenDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (mExoPlayerFullscreen)
                    closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }


    private void openFullscreenDialog() {
        // The surface must leave the row before joining the dialog, since a view can have one
        // parent. isVideoViewAdded stays true so a later playVideo or reset saves and detaches it
        // from the dialog. ivPlayButton and ivThumbnail must already be bound by playVideo, or
        // these calls throw.
        removeVideoView(videoSurfaceView);
        isVideoViewAdded = true;
        ivPlayButton.setVisibility(GONE);
        ivThumbnail.setVisibility(VISIBLE);
        mFullScreenDialog.addContentView(videoSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullScreenControl.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp);
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }

    private void closeFullscreenDialog() {
        // Detaches the surface from the dialog and reinserts it into the bound row's
        // mediaContainer before the dialog is dismissed.
        removeVideoView(videoSurfaceView);
        addVideoView();
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        fullScreenControl.setImageResource(R.drawable.ic_fullscreen_white_24dp);
    }

    /**
     * Returns the visible region of the video surface on the screen.
     * if some is cut off, it will return less than the @videoSurfaceDefaultHeight
     *
     * @param playPosition position of the item in RecyclerView
     * @return visibility status of the target video item
     */
    private int getVisibleVideoSurfaceHeight(int playPosition) {

        // The child index is the adapter position minus the first visible position. Example:
        // position 12 with first visible 10 gives child 2; an index outside the attached children
        // returns 0 below.
        int at = playPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

        LogManager.d(TAG, "getVisibleVideoSurfaceHeight: at: " + at);

        View child = getChildAt(at);
        if (child == null) {
            return 0;
        }

        int[] location = new int[2];
        child.getLocationInWindow(location);

        // A row whose top is above the window counts the part below the top edge; otherwise the
        // space from its top to the screen bottom counts, ignoring the row's own height. Example
        // on 1080×1920: top at -300 gives 780, top at 1500 gives 420.
        if (location[1] < 0) {
            return location[1] + videoSurfaceDefaultHeight;
        } else {
            return screenDefaultHeight - location[1];
        }
    }

    /**
     * Picks the last visible video item, preferring the last completely visible item if it is a video.
     *
     * @param firstVisibleItem   first visible adapter position
     * @param lastVisibleItem    last visible adapter position
     * @param lastCompletelyItem last completely visible adapter position
     * @return adapter position of the chosen item
     */
    private int getFirstCompleteVideoItemPosition(int firstVisibleItem, int lastVisibleItem, int lastCompletelyItem) {

        // Stays at the last visible position when no visible row holds a video, so the caller can
        // receive a non-video position. Every position passed in must be a valid mediaObjects
        // index, or get throws.
        int targetItem = lastVisibleItem;

        // Scans upward from the last visible row and stops at the first video message found; null
        // messages are skipped.
        for (int i = lastVisibleItem; i >= firstVisibleItem; i--) {

            Message currentMessage = mediaObjects.get(i);
            if (currentMessage == null) {
                continue;
            }

            if (currentMessage.isVideo()) {

                targetItem = i;
                break;

            }
        }

        // A completely visible video overrides the scan result. Example: first 3, last 7, videos
        // at 4 and 7, last completely visible 6 not a video: 7 is returned; if 6 were a video, 6
        // would be returned.
        if (lastCompletelyItem >= 0 && lastCompletelyItem != targetItem) {

            Message currentMessage = mediaObjects.get(lastCompletelyItem);
            if (currentMessage != null && currentMessage.isVideo()) {
                return lastCompletelyItem;
            }
        }

        return targetItem;

    }

    /**
     * Plays the video at the given position, or picks the most visible video item when the position is -1.
     *
     * @param startPosition adapter position to play, or -1
     */
    public void playVideo(int startPosition) {

        int targetPosition;

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();

        if (linearLayoutManager == null) {
            return;
        }

        if (videoPlayer == null || videoSurfaceView == null) {
            return;
        }
        // The outgoing row's position and playing flag are saved before any state changes.
        if (isVideoViewAdded) {
            saveCurrentPlayData(isPlaying);
        }
        if (startPosition != -1) {
            targetPosition = startPosition;

            // Asking again for the row already playing is ignored unless its last attempt failed.
            if (startPosition == playPosition && !isPlayError) {
                return;
            }

        } else {

            targetPosition = -1;

        }

        if (targetPosition == -1) {

            int startItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int endItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int lastColmletelyItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

            LogManager.e(TAG, "start position: " + startItemPosition);
            LogManager.e(TAG, "end position: " + endItemPosition);

            // something is wrong. return.
            if (startItemPosition < 0 || endItemPosition < 0) {
                return;
            }

            targetPosition = getFirstCompleteVideoItemPosition(startItemPosition, endItemPosition, lastColmletelyItem);


            // When the chosen row is not the last visible one, the last visible row wins ties in
            // visible height. Example on a 1920 display: target top at -300 gives 780, last row
            // top at 1500 gives 420, so the target stays. If that last row is not a video, the
            // binding check below returns without playing.
            if(targetPosition != endItemPosition){

                int startPositionVideoHeight = getVisibleVideoSurfaceHeight(targetPosition);
                int endPositionVideoHeight = getVisibleVideoSurfaceHeight(endItemPosition);

                if(endPositionVideoHeight >= startPositionVideoHeight){
                    targetPosition = endItemPosition;
                }
            }

            LogManager.d(TAG, "playVideo: target position: " + targetPosition);

            // Auto-selection of the row already playing is ignored unless its last attempt failed.
            if (targetPosition == playPosition && !isPlayError) {
                return;
            }

        }

        // set the position of the list-item that is to be played
        playPosition = targetPosition;
        if (videoSurfaceView == null) {
            return;
        }

        // From here the old row is torn down even if the new row proves unplayable; playPosition
        // already points at the target.
        videoSurfaceView.setVisibility(INVISIBLE);

        if (isVideoViewAdded) {
            removeVideoView(videoSurfaceView);
        }

        videoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        // Stopping ends the previous row's playback before a new source is prepared for the
        // target.
        videoPlayer.stop();

        int currentPositionIndex = (targetPosition - linearLayoutManager.findFirstVisibleItemPosition());

        View child = getChildAt(currentPositionIndex);
        if (child == null) {
            return;
        }

        // These still refer to the previous row's views, which are reset here before being
        // replaced by the new row's views below.
        if (ivThumbnail != null) {
            ivThumbnail.setVisibility(GONE);
        }

        if (ivPlayButton != null) {
            ivPlayButton.setVisibility(VISIBLE);
            ivPlayButton.bringToFront();
        }

        LogManager.e(TAG, "target position: " + targetPosition);
        LogManager.e(TAG, "current position: " + currentPositionIndex);

        // Only rows whose view tag is a TheirMessageViewHolder and whose message is a video get
        // the player; any other row returns with the player stopped.
        if (child.getTag() instanceof ListMessageAdapter.TheirMessageViewHolder && mediaObjects.get(targetPosition).isVideo()) {
            ListMessageAdapter.TheirMessageViewHolder holder = (ListMessageAdapter.TheirMessageViewHolder) child.getTag();

            if (holder == null) {
                playPosition = -1;
                return;
            }

            // The row's play button, thumbnail, item view and media container become the targets
            // of every later state change, fullscreen toggle and reset.
            ivPlayButton = holder.exoPlayButton;
            ivThumbnail = holder.ivThumbnail;
            viewHolderParent = holder.itemView;
            requestManager = holder.itemRequestManager;
            mediaContainer = holder.frameLayoutMediaContainer;

            videoSurfaceView.setPlayer(videoPlayer);
        } else {
            return;
        }
        // Resume position stored in the Message by an earlier save, read before the source is
        // chosen so each branch resumes from it.
        final long playTime = mediaObjects.get(playPosition).getVideoPosition();

        // One data source factory serves every source type built below, with the user-agent built
        // from the context.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "BrainFit ExoPlayer"));
        final String url = mediaObjects.get(targetPosition).getVideoLink();
        LogManager.e(TAG, "url: " + url);
        // An extracted stream is prepared only while this row still owns the player.
        final int extractedPosition = targetPosition;

        // A null link, or a type other than youtube, video, document or vimeo, prepares nothing
        // and leaves the player stopped.
        if (url != null) {
            if (mediaObjects.get(targetPosition).getType().equals("youtube")) {
                // The link is resolved asynchronously; the source is prepared in the completion
                // callback, posted to the UI thread when the format is found.
                new YouTubeExtractor(context) {

                    @Override
                    protected void onExtractionComplete(final SparseArray<YtFile> ytFiles,final VideoMeta vMeta) {
                        if (videoPlayer == null || playPosition != extractedPosition) {
                            return;
                        }
                        // Only this one format key is looked up in the extracted map; without it,
                        // the bare site URL below is prepared.
                        final int itag = 22;
                        if (ytFiles != null && ytFiles.get(itag) != null) {

                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                                            dataSourceFactory).createMediaSource(Uri.parse(ytFiles.get(itag).getUrl()));

                                    prepareVideoUrlToPlay(videoSource, playTime, true);
                                }
                            });
                        } else {

                            final ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                                    dataSourceFactory).createMediaSource(Uri.parse("https://www.youtube.com/watch?v="));
                            prepareVideoUrlToPlay(videoSource, playTime, true);
                        }

                    }
                }.extract(url, true, true);

            } else if (mediaObjects.get(targetPosition).getType().equals("video") ||
                    mediaObjects.get(targetPosition).getType().equals("document")) {

                // Direct video and document links are prepared at once, with no extraction step.
                MediaSource mediaSource = buildMediaSource(Uri.parse(url), null, dataSourceFactory);

                prepareVideoUrlToPlay(mediaSource, playTime, true);

            } else if (mediaObjects.get(targetPosition).getType().equals("vimeo")) {

                VimeoExtractor.getInstance().fetchVideoWithURL(url, null, new OnVimeoExtractionListener() {
                    @Override
                    public void onSuccess(final VimeoVideo video) {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (videoPlayer == null || playPosition != extractedPosition) {
                                    return;
                                }
                                // Streams are tried from 1080p down to 360p and the first
                                // non-empty URL is used. Example: a video offering only 720p and
                                // 360p plays at 720p.
                                String quality = "1080p";  // 720p, 360p ...
                                String hdStream = video.getStreams().get(quality);

                                if (TextUtils.isEmpty(hdStream)) {
                                    quality = "720p";
                                    hdStream = video.getStreams().get(quality);
                                }

                                if (TextUtils.isEmpty(hdStream)) {
                                    quality = "480p";
                                    hdStream = video.getStreams().get(quality);
                                }

                                if (TextUtils.isEmpty(hdStream)) {
                                    quality = "360p";
                                    hdStream = video.getStreams().get(quality);
                                }

                                if (!TextUtils.isEmpty(hdStream)) {
                                    final ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                                            dataSourceFactory).createMediaSource(Uri.parse(hdStream));

                                    prepareVideoUrlToPlay(videoSource, playTime, true);
                                } else {
                                    final ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                                            dataSourceFactory).createMediaSource(Uri.parse("https://vimeo.com/"));

                                    prepareVideoUrlToPlay(videoSource, playTime, true);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (videoPlayer == null || playPosition != extractedPosition) {
                                    return;
                                }
                                final ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                                        dataSourceFactory).createMediaSource(Uri.parse("https://vimeo.com/"));

                                prepareVideoUrlToPlay(videoSource, playTime, true);
                            }
                        });
                    }
                });
            }
        }
    }

    private void prepareVideoUrlToPlay(MediaSource videoSource, long videoPosition, boolean isPlay) {
        // Resets the one-time seek flag and stores the resume position that the ready handler
        // seeks to; the prepare call itself does not seek.
        isDurationWasSet = false;
        currentPlayTimeDuration = videoPosition;
        videoPlayer.prepare(videoSource);
        LogManager.e(TAG, "Video duration: " + videoPlayer.getDuration());

        videoPlayer.setPlayWhenReady(isPlay);
        // isPlaying is set before the player reaches the ready state; the listener updates it on
        // later pauses.
        isPlaying = isPlay;
    }

    private void removeVideoView(final PlayerView videoView) {

        ViewGroup parent = (ViewGroup) videoView.getParent();
        // A surface with no parent returns here, leaving the flag, thumbnail and play button
        // unchanged.
        if (parent == null) {
            return;
        }

        int index = parent.indexOfChild(videoView);
        // A removed surface clears the flag and hides the thumbnail, and the play button is then
        // raised on top so the row looks paused; ivThumbnail and ivPlayButton must be bound.
        if (index >= 0) {
            parent.removeViewAt(index);
            isVideoViewAdded = false;

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivThumbnail.setVisibility(GONE);
                }
            });

        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivPlayButton.setVisibility(VISIBLE);
                ivPlayButton.bringToFront();
            }
        });

        LogManager.e(TAG, "onPlayerStateChanged removeVideo: " + playPosition);

    }

    private void addVideoView() {
        // Detaching first keeps the surface from being added to a second parent, which
        // ViewGroup.addView rejects with an exception; mediaContainer must already be bound by
        // playVideo.
        if (isVideoViewAdded) {
            removeVideoView(videoSurfaceView);
        }
        LogManager.e(TAG, "onPlayerStateChanged addVideo: " + playPosition);
        mediaContainer.addView(videoSurfaceView);
        isVideoViewAdded = true;
        videoSurfaceView.requestFocus();
        // Visibility and alpha are reset because playVideo hides the surface before switching
        // rows.
        videoSurfaceView.setVisibility(VISIBLE);
        videoSurfaceView.setAlpha(1);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivThumbnail.setVisibility(GONE);
                ivPlayButton.setVisibility(GONE);
                ivPlayButton.bringToFront();
            }
        });
    }

    private void resetVideoView() {
        // Has no effect when the surface sits in no parent, so a repeated detach of the same row
        // does nothing.
        if (isVideoViewAdded) {
            saveCurrentPlayData(isPlaying);

            removeVideoView(videoSurfaceView);
            // With playPosition at -1, the next playVideo for this row is not mistaken for the row
            // already playing.
            playPosition = -1;

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoSurfaceView.setVisibility(GONE);
                    ivThumbnail.setVisibility(GONE);
                    ivPlayButton.setVisibility(VISIBLE);
                    ivPlayButton.bringToFront();
                }
            });
        }
    }

    public void releasePlayer() {
        if (videoPlayer != null) {
            // The position is saved before release, since afterwards videoPlayer is null and
            // saving returns without acting.
            saveCurrentPlayData(isPlaying);
            videoPlayer.release();
            videoPlayer = null;
        }
        // Clearing the bound row stops the detach listener from calling resetVideoView for it.
        viewHolderParent = null;
    }

    private void saveCurrentPlayData(boolean isPlaying) {
        if (videoPlayer != null) {
            try {
                long currentPlayerPosition = videoPlayer.getCurrentPosition();
                // A position at or past the end is stored as C.TIME_UNSET with playing true, so
                // the video starts again from its default position. An unknown duration is
                // reported as C.TIME_UNSET, below any real position, so the same reset happens.
                if (currentPlayerPosition >= videoPlayer.getDuration()) {
                    currentPlayerPosition = C.TIME_UNSET;
                    isPlaying = true;
                }
                // With playPosition at -1 or past the list end, ArrayList.get throws
                // IndexOutOfBoundsException, which is caught and printed below, so nothing is
                // saved.
                mediaObjects.get(playPosition).setVideoPosition(currentPlayerPosition);
                mediaObjects.get(playPosition).setPlayingVideo(isPlaying);

                LogManager.e(TAG, "save data playing state=" + isPlaying);
                LogManager.e(TAG, "save data time=" + currentPlayerPosition + " position=" + playPosition);
            } catch (IndexOutOfBoundsException e) {

                e.printStackTrace();
            } catch (NullPointerException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showErrorWhenPlayError() {
        // The flag lets playVideo retry the same position; when no row has been bound yet, only
        // the flag is set and no toast appears.
        isPlayError = true;
        if (ivPlayButton != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The surface leaves the row so the play button and the error toast are what
                    // remains visible.
                    removeVideoView(videoSurfaceView);

                    ivPlayButton.setVisibility(VISIBLE);
                    ivPlayButton.bringToFront();

                    Toast.makeText(context, context.getString(R.string.error_video_source_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void onPausePlayer() {
        // Remembers whether playback was running so onResumePlayer can restore it. Pausing calls
        // onPlayerStateChanged at once, which clears both flags, so the value is set again after.
        boolean wasPlaying = isPlaying;
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
            saveCurrentPlayData(wasPlaying);
        }
        isPlayingBeforeAppGotoBackground = wasPlaying;
    }

    public void onResumePlayer() {
        if (videoPlayer != null) {
            // Restores play to its state at the last pause; it stays paused if the player was
            // already paused or a video had ended.
            videoPlayer.setPlayWhenReady(isPlayingBeforeAppGotoBackground);
            LogManager.e(TAG, "isPlaying" + isPlaying);
        }
    }


    ///////////////////////////////////
    //////// VOLUME CONTROL //////////
    //////////////////////////////////

    /**
     * Controlling volume state on the screenContainer.
     */
    private void toggleVolume() {
        if (videoPlayer != null) {
            // Flips between ON and OFF only while a player exists.
            if (volumeState == VolumeState.OFF) {
                LogManager.d(TAG, "togglePlaybackState: enabling volume.");
                setVolumeControl(VolumeState.ON);

            } else if (volumeState == VolumeState.ON) {
                LogManager.d(TAG, "togglePlaybackState: disabling volume.");
                setVolumeControl(VolumeState.OFF);

            }
        }
    }

    /**
     * Audio is by default on the screenContainer. This sets the audio state and its icon.
     *
     * @param state the new volume state
     */
    private void setVolumeControl(VolumeState state) {
        volumeState = state;
        if (state == VolumeState.OFF) {
            // Volume 0 mutes without pausing; videoPlayer must be non-null when this runs.
            videoPlayer.setVolume(0f);

            volumeControl.setImageResource(R.drawable.ic_volume_off_white_24dp);
        } else if (state == VolumeState.ON) {
            videoPlayer.setVolume(1f);
            volumeControl.setImageResource(R.drawable.ic_volume_up_white_24dp);

        }
    }

    /**
     * Brings the volume control to front and updates its icon.
     */
    private void animateVolumeControl() {
        // Re-applies the icon for the current volumeState and raises the control without changing
        // the player's volume.
        if (volumeControl != null) {
            volumeControl.bringToFront();
            if (volumeState == VolumeState.OFF) {
                volumeControl.setImageResource(R.drawable.ic_volume_off_white_24dp);

            } else if (volumeState == VolumeState.ON) {
                volumeControl.setImageResource(R.drawable.ic_volume_up_white_24dp);


            }
        }
    }

    public void setMediaObjects(ArrayList<Message> mediaObjects) {

        // The list is stored by reference and adapter positions index into it directly, so its
        // order must match the adapter's items.
        this.mediaObjects = mediaObjects;
    }

    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension, DataSource.Factory mediaDataSourceFactory) {

        // The content type comes from the URI's extension: DASH, SmoothStreaming and HLS get their
        // own sources, and everything else uses the progressive source.
        int type = Util.inferContentType(uri, overrideExtension);

        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            default:
                // Any other inferred type throws instead of returning a null source.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }
}
