/*
 * Shows one course's detail screen, where the user plays the course's videos inline and opens its
 * documents, images and quizzes. onCreate reads the course id and title from the intent, and
 * initData asks CourseDetailPresenter for the course. The presenter answers through showCourse,
 * which picks the first video as the current one and builds the resources and description tabs.
 * Clicks from the resources fragment arrive in onMediaClick and are sent by media type. Video
 * playback goes through ExoPlayerViewManager, and each video's position is saved into its Media on
 * pause, on destroy and before switching media, then handed back when playback starts again.
 */
package com.example.brainfit.screens.course.course_detail.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.brainfit.R;
import com.example.brainfit.base.BaseActivity;
import com.example.brainfit.custom_view.BackButtonOverlayView;
import com.example.brainfit.custom_view.CustomViewPager;
import com.example.brainfit.custom_view.ExoPlayerViewManager;
import com.example.brainfit.model.course.Course;
import com.example.brainfit.model.course.Media;
import com.example.brainfit.model.course.Topic;
import com.example.brainfit.model.course.quiz.Quiz;
import com.example.brainfit.screens.course.course_detail.CourseDetailContract;
import com.example.brainfit.screens.course.course_detail.CourseDetailPresenter;
import com.example.brainfit.screens.course.course_detail.resources.OnResourcesFragmentInteractionListener;
import com.example.brainfit.screens.course.course_detail.resources.VideoPlayListener;
import com.example.brainfit.screens.course.course_detail.resources.pdf_viewer.PdfViewerDialog;
import com.example.brainfit.screens.course.course_detail.resources.quiz.DialogStartQuiz;
import com.example.brainfit.screens.course.course_detail.resources.quiz.QuizActivity;
import com.example.brainfit.utils.FileUtils;
import com.example.brainfit.utils.LogManager;
import com.example.brainfit.utils.UserUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view through CourseDetailContract.View and as the resources fragment's
 * click target through OnResourcesFragmentInteractionListener.
 */
public class CourseDetailActivity extends BaseActivity
        implements CourseDetailContract.View, OnResourcesFragmentInteractionListener {

	private static final String TAG = "CourseDetailActivity";

	/**
	 * Built once when the class loads and shared by every instance; ACCEPT_ORIGINAL_SERVER keeps
	 * only cookies whose domain matches the server that sent them.
	 */
	private static final CookieManager DEFAULT_COOKIE_MANAGER;
	/**
	 * Used as the view pager's offscreen limit; with two tabs a limit of 2 keeps both tab
	 * fragments alive while the user swipes.
	 */
	private static int NUM_TAB_PAGE = 2;

	static {
		DEFAULT_COOKIE_MANAGER = new CookieManager();
		DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
	}

	@BindView(R.id.frame_media_container)
	FrameLayout frameMediaContainer;
	@BindView(R.id.video_view)
	PlayerView exoPlayerView;
	@BindView(R.id.iv_thumbnail)
	ImageView ivThumbnail;
	@BindView(R.id.iv_play_button)
	ImageView ivPlayButton;
	@BindView(R.id.ib_back)
	ImageButton ibBack;
	@BindView(R.id.tv_course_title)
	TextView tvCourseTitle;
	@BindView(R.id.tv_resources)
	TextView tvResources;
	@BindView(R.id.view_pager_course_detail)
	CustomViewPager viewPagerCourseDetail;
	@BindView(R.id.tab_course_detail)
	TabLayout tabLayout;

	private CourseDetailPresenter mCourseDetailPresenter;
	private Course mCourse;
	private CourseDetailFragmentAdapter mCourseDetailFragmentAdapter;
	private VideoPlayListener mVideoPlayListener;
	private PdfViewerDialog mPdfViewerDialog;

	/**
	 * Stays -1 only when the intent has no extras; if extras exist but lack the key, getInt
	 * returns 0.
	 */
	private int mCourseId = -1;
	/**
	 * Also becomes the course folder name in viewPdfFile's download path, so it must match the
	 * title used when the file was saved.
	 */
	private String mCourseTitle = "";

	/**
	 * Titles are appended in page order: index 0 is resources, index 1 is description.
	 */
	private ArrayList<String> mTabTitles = new ArrayList<>();

	// Full screen dialog mode
	private boolean mIsVideoViewAdded = true;
	/**
	 * Set by openFullscreenDialog and cleared by closeFullscreenDialog; the dialog's back handler
	 * reads it to decide whether to reattach the player view first.
	 */
	private boolean mIsPlayerFullscreen = false;
	/**
	 * Guards the single seek made on the first STATE_READY, so later READY events do not jump the
	 * playback position back.
	 */
	private boolean mIsDurationWasSet = false;
	private Dialog mFullScreenDialog;
	private ImageView fullScreenControl;
	private ImageView volumeControl;

	private FrameworkMediaDrm mediaDrm;
	/**
	 * Compared with the player's duration on the first READY; C.TIME_UNSET is a large negative
	 * value, so it is below any real duration and takes the first seek branch.
	 */
	private long mCurrentPlayTimeDuration = C.TIME_UNSET;

	// Exoplayer
	private Media mCurrentVideo = null;
	/**
	 * Last document, image or quiz the user opened; videos are tracked in mCurrentVideo instead.
	 */
	private Media mCurrentMedia = null;
	private Player.EventListener mEventListener;
	/**
	 * While true, a click on the current video reloads it through the switch branch of
	 * onMediaClick instead of toggling play and pause; cleared again on STATE_READY.
	 */
	private boolean mIsPlayError = false;
	/**
	 * Topic and media indices of the current video, -1 until one is found; onPlayVideo is called
	 * only when both are set.
	 */
	private int mTopicPositionVideo = -1;
	private int mMediaPositionVideo = -1;
	/**
	 * Local copy of the manager's volume state; toggleVolume flips it and onResume reads it again
	 * from the manager.
	 */
	private ExoPlayerViewManager.VolumeState mVolumeState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before ButterKnife.bind, or the bound view fields would not
		// be found.
		this.setContentView(R.layout.activity_course_detail);
		ButterKnife.bind(this);

		// Get data passed from intent
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			mCourseId = bundle.getInt("EXTRA_COURSE_ID");
			mCourseTitle = bundle.getString("EXTRA_COURSE_TITLE");
		}

		// initData runs before setEvents, so the presenter request and player setup start before
		// the click handlers exist.
		this.initData();
		this.setEvents();
	}

	@Override
	public void initData() {
		mCourseDetailPresenter = new CourseDetailPresenter();
		mCourseDetailPresenter.attachView(this);
		// The request is asynchronous as far as this class goes; the result comes back through
		// showCourse or the error callbacks.
		mCourseDetailPresenter.getCourseDetail(UserUtils.getTokenForRequest(), mCourseId);

		// The listener must exist before initVideoPlayer hands it to the manager; swapping these
		// two calls would register null.
		initEventListener();
		initVideoPlayer();
	}

	@Override
	public void showCourse(Course course) {
		this.mCourse = course;
		if (mCourse != null) {
			tvCourseTitle.setText(mCourse.getTitle());
			tvResources.setText(getString(R.string.label_resources, course.getLecture()));
			// Scans topics in order, and media in order inside each topic, and stops at the first
			// media whose context is "video". Example: topics [[pdf], [image, videoA, videoB]]
			// pick videoA with positions (1, 1).
			for (int i = 0; i < mCourse.getTopics().size(); i++) {
				for (int j = 0; j < mCourse.getTopics().get(i).getMedias().size(); j++) {
					if (mCourse.getTopics().get(i).getMedias().get(j).getContext().equals("video")) {
						this.mCurrentVideo = mCourse.getTopics().get(i).getMedias().get(j);
						this.mCurrentVideo.setPlayingVideo(true);

						Glide.with(this)
	                        .load(mCurrentVideo.getImage())
	                        .diskCacheStrategy(DiskCacheStrategy.DATA)
	                        .into(ivThumbnail);

						mTopicPositionVideo = i;
						mMediaPositionVideo = j;
						break;
					}
				}
				// The inner break only leaves the media loop, so this check stops the topic loop
				// as well.
				if (mCurrentVideo != null) {
					break;
				}
			}

			// With no video anywhere in the course, the course's own image is shown as the header
			// thumbnail.
			if (mCurrentVideo == null) {
				Glide.with(this)
						.load(mCourse.getImage())
						.diskCacheStrategy(DiskCacheStrategy.DATA)
						.into(ivThumbnail);
			}

			// The adapter needs the loaded course, so tabs are built only on the non-null path.
			initTabAndViewpager();
		} else {
			// A null course leaves nothing to show, so closing the alert also finishes the
			// activity.
			this.showErrorAlert(CourseDetailActivity.this, getString(R.string.error_please_try_again), false, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					CourseDetailActivity.this.finish();
				}
			});
		}
	}

	private void initTabAndViewpager() {
		mTabTitles.add(getResources().getString(R.string.tab_resources));
		mTabTitles.add(getResources().getString(R.string.tab_description));

		mCourseDetailFragmentAdapter = new CourseDetailFragmentAdapter(getSupportFragmentManager(), mTabTitles, mCourse);
		viewPagerCourseDetail.setOffscreenPageLimit(NUM_TAB_PAGE);
		viewPagerCourseDetail.setAdapter(mCourseDetailFragmentAdapter);
		tabLayout.setupWithViewPager(viewPagerCourseDetail);
		viewPagerCourseDetail.setCurrentItem(0);
		// The resources fragment doubles as the VideoPlayListener that is told which item is
		// playing; the field stays null until a course loads, which is why every caller checks it.
		mVideoPlayListener = mCourseDetailFragmentAdapter.getCourseResourceFragment();
	}

	private void initEventListener() {
		mEventListener = new Player.EventListener() {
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
			public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
				// This first block depends on playWhenReady; the switch below depends only on
				// playbackState, and both run on every state change.
				if (playWhenReady && playbackState == Player.STATE_READY) {
					ExoPlayerViewManager.getInstance(CourseDetailActivity.this).setPlayerPlaying(true);
				} else if (playWhenReady) {
					// should play but is not ready yet
					exoPlayerView.setUseController(true);
				} else {
					// player paused in any state
					LogManager.e(TAG, "Pause");
				}

				switch (playbackState) {
					// The player does not have any media to play yet.
					case Player.STATE_IDLE:
						// The play overlay is shown for IDLE only when the player is not waiting
						// to play; view changes are posted with runOnUiThread.
						if (ivPlayButton != null && !playWhenReady) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ivPlayButton.setVisibility(View.VISIBLE);
									ivPlayButton.bringToFront();
								}
							});
						}
						break;
					// The player is buffering (loading the contents of the current media)
					case Player.STATE_BUFFERING:
						LogManager.e(TAG, "onPlayerStateChanged: Buffering video: ");
						if (ivPlayButton != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ivPlayButton.setVisibility(View.GONE);
								}
							});
						}
						break;
					// The player is able to immediately play from its current position
					case Player.STATE_READY:

						// Seek to saved play position duration
						if (!mIsDurationWasSet && mCurrentPlayTimeDuration < ExoPlayerViewManager.getInstance(CourseDetailActivity.this).getPlayer().getDuration()) {
							ExoPlayerViewManager.getInstance(CourseDetailActivity.this).getPlayer().seekTo(mCurrentPlayTimeDuration);
							mIsDurationWasSet = true;
						} else if (!mIsDurationWasSet) {
							mCurrentPlayTimeDuration = C.TIME_UNSET;
							ExoPlayerViewManager.getInstance(CourseDetailActivity.this).getPlayer().seekTo(mCurrentPlayTimeDuration);
							mIsDurationWasSet = true;
						}

						exoPlayerView.showController();
						LogManager.e(TAG, "onPlayerStateChanged: Ready to play: ");
						// Reaching READY means the source loaded, so a prior error no longer
						// forces a reload on the next click.
						mIsPlayError = false;
						if (ivPlayButton != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ivPlayButton.setVisibility(View.GONE);
								}
							});
						}
						break;
					// The player has finished playing the media
					case Player.STATE_ENDED:
						LogManager.d(TAG, "onPlayerStateChanged: Video ended.");
						// Saving at the end stores C.TIME_UNSET, because the position has reached
						// the duration, so the next play of this video starts over.
						ExoPlayerViewManager.getInstance(CourseDetailActivity.this).setPlayerPlaying(false);
						exoPlayerView.showController();
						saveCurrentPlayData();
						break;
					// Any state value other than the four above shows the play overlay again.
					default:
						if (ivPlayButton != null)
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ivPlayButton.setVisibility(View.VISIBLE);
									ivPlayButton.bringToFront();
								}
							});
						break;
				}
			}

			@Override
			public void onRepeatModeChanged(int repeatMode) {
			}

			@Override
			public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
			}

			@Override
			public void onPlayerError(ExoPlaybackException error) {
				// Only renderer, source and unexpected errors switch to the error UI; other error
				// types are ignored here.
				switch (error.type) {
					case ExoPlaybackException.TYPE_RENDERER:
						mIsPlayError = true;
						showErrorWhenPlayError();
						LogManager.e(TAG, "TYPE_RENDERER: " + error.getRendererException().getMessage());
						break;
					case ExoPlaybackException.TYPE_SOURCE:
						mIsPlayError = true;
						showErrorWhenPlayError();
						LogManager.e(TAG, "TYPE_SOURCE: " + error.getSourceException().getMessage());
						break;
					case ExoPlaybackException.TYPE_UNEXPECTED:
						mIsPlayError = true;
						showErrorWhenPlayError();
						LogManager.e(TAG, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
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
		};
	}

	private void initVideoPlayer() {
		// The event listener is registered before prepareExoPlayer, so state changes from
		// preparation reach it.
		ExoPlayerViewManager.getInstance(this).setPlayerEventListener(mEventListener);
		ExoPlayerViewManager.getInstance(this).prepareExoPlayer(this);

		// These controls live inside the PlayerView's controller layout, so they are looked up on
		// exoPlayerView, not on the activity.
		fullScreenControl = exoPlayerView.findViewById(R.id.exo_fullscreen_icon);
		fullScreenControl.setOnClickListener(v -> {
			// The full-screen screen gets only the current video's file, passed under the
			// manager's EXTRA_VIDEO_URI key.
			Intent intent = new Intent(CourseDetailActivity.this, FullScreenVideoActivity.class);
			intent.putExtra(ExoPlayerViewManager.EXTRA_VIDEO_URI, mCurrentVideo.getFile());
			startActivity(intent);
		});

		volumeControl = exoPlayerView.findViewById(R.id.exo_volume);
		volumeControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleVolume(volumeControl);
			}
		});

		// The icon shows the volume state held by the manager, not a default of this screen.
		mVolumeState = ExoPlayerViewManager.getInstance(this).getVolumeState();
		if (mVolumeState == ExoPlayerViewManager.VolumeState.OFF) {
			volumeControl.setImageResource(R.drawable.ic_volume_off_white_24dp);
		} else {
			volumeControl.setImageResource(R.drawable.ic_volume_up_white_24dp);
		}
	}

	private void releaseMediaDrm() {
		// Setting the field to null afterwards makes a second call do nothing.
		if (mediaDrm != null) {
			mediaDrm.release();
			mediaDrm = null;
		}
	}

	// Quizz

	private void viewQuiz(Media media) {
		// Video is paused and its position stored before the quiz request, since the quiz screen
		// leaves this one.
		ExoPlayerViewManager.getInstance(this).pauseResumeVideoPlayer(true);
		saveCurrentPlayData();
		if (media != null) {
			mCourseDetailPresenter.getQuizDetail(UserUtils.getTokenForRequest(), media.getQuiz());
		}
	}

	@Override
	public void showQuiz(Quiz quiz) {
		// A null quiz shows nothing; starting the quiz opens QuizActivity with the quiz in
		// EXTRA_QUIZ, and cancel does nothing.
		if (quiz != null) {
			new DialogStartQuiz(this, quiz, new DialogStartQuiz.StartQuizListener() {
				@Override
				public void onStartQuiz(Quiz quiz) {
					Intent intent = new Intent(CourseDetailActivity.this, QuizActivity.class);
					intent.putExtra("EXTRA_QUIZ", quiz);
					startActivity(intent);
				}

				@Override
				public void onCancel() {
				}
			}).show();
		}
	}

	// End Quizz

	private void playVideo() {
		// With no current video nothing happens; otherwise the overlays are hidden and the manager
		// plays the file from the position saved in that Media.
		if (mCurrentVideo != null) {
			if (ivThumbnail != null) {
				ivThumbnail.setVisibility(View.GONE);
			}

			if (ivPlayButton != null) {
				ivPlayButton.setVisibility(View.GONE);
				ivPlayButton.bringToFront();
			}
			ExoPlayerViewManager.getInstance(this).prepareDataSourceAndPlay(exoPlayerView, mCurrentVideo.getFile(), mCurrentVideo.getPlayPosition());
		}
	}

	private void viewImageFile(Media media) {
		ExoPlayerViewManager.getInstance(this).pauseResumeVideoPlayer(true);
		saveCurrentPlayData();

		// The viewer gets a one-item list opened at index 0, and the overlay's back button
		// dismisses it.
		List<String> imageList = new ArrayList<>();
		imageList.add(media.getFile());

		BackButtonOverlayView backButtonOverlayView = new BackButtonOverlayView(this);
		ImageViewer imageViewer = new ImageViewer.Builder<>(this, imageList)
			.setStartPosition(0)
			.hideStatusBar(false)
			.allowZooming(true)
			.allowSwipeToDismiss(true)
			.setOverlayView(backButtonOverlayView)
			.show();

		backButtonOverlayView.findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageViewer.onDismiss();
			}
		});
	}

	private void viewPdfFile(String courseTitle, String topicTitle, Media media) {
		ExoPlayerViewManager.getInstance(this).pauseResumeVideoPlayer(true);
		saveCurrentPlayData();

		// The local path is built from course title, topic title, media title and the file name
		// taken from the URL; the same four values must be used when the file is downloaded.
		String fileNewPath = FileUtils.getFileDownloadDestination(courseTitle, topicTitle,
			media.getTitle(), FileUtils.getFileNameFromUrl(media.getFile()));
		if (FileUtils.isFileDownloadExist(this,fileNewPath)) {
			// An existing download is opened from its local path with false; otherwise the dialog
			// gets true and an empty path, and show(media) receives the media either way.
			mPdfViewerDialog = new PdfViewerDialog(this, false,
				FileUtils.getFilePath(this, fileNewPath), media.getTitle());
		} else {
			mPdfViewerDialog = new PdfViewerDialog(this, true, "", media.getTitle());
		}
		mPdfViewerDialog.show(media);
	}

	/**
	 * Puts the header back in its thumbnail state: controller hidden, thumbnail and play overlay
	 * visible, and the player view gone.
	 */
	private void showErrorWhenPlayError() {
		this.mIsPlayError = true;
		if (exoPlayerView != null) {
			exoPlayerView.hideController();
		}
		if (ivThumbnail != null) {
			ivThumbnail.setVisibility(View.VISIBLE);
		}

		if (ivPlayButton != null) {
			ivPlayButton.setVisibility(View.VISIBLE);
			ivPlayButton.bringToFront();
			exoPlayerView.setVisibility(View.GONE);
		}
		Toast.makeText(getApplicationContext(), getString(R.string.error_video_source_error), Toast.LENGTH_SHORT).show();
	}

	private void toggleVolume(ImageView imageVolume) {
		// A state other than ON or OFF, such as null, leaves both the player and the icon
		// unchanged.
		if (mVolumeState == ExoPlayerViewManager.VolumeState.OFF) {
			this.mVolumeState = ExoPlayerViewManager.VolumeState.ON;
			ExoPlayerViewManager.getInstance(this).setVolumeControl(ExoPlayerViewManager.VolumeState.ON);
			imageVolume.setImageResource(R.drawable.ic_volume_up_white_24dp);
		} else if (mVolumeState == ExoPlayerViewManager.VolumeState.ON) {
			this.mVolumeState = ExoPlayerViewManager.VolumeState.OFF;
			ExoPlayerViewManager.getInstance(this).setVolumeControl(ExoPlayerViewManager.VolumeState.OFF);
			imageVolume.setImageResource(R.drawable.ic_volume_off_white_24dp);
		}
	}

	private void initFullscreenDialog() {
		// On back in full screen, the player view is moved back to the page first; the default
		// handling then dismisses the dialog.
		mFullScreenDialog = new Dialog(this, R.style.FullScreenVideoDialog) {
			@Override
			public void onBackPressed() {
				if (mIsPlayerFullscreen) {
					closeFullscreenDialog();
				}
				super.onBackPressed();
			}
		};
	}

	private void openFullscreenDialog() {
		// A view can have only one parent, so the player view is detached from the page before the
		// dialog takes it at full size.
		removeVideoView(exoPlayerView);
		// Set after removeVideoView, which clears the flag when it detaches the view.
		mIsVideoViewAdded = true;

		ivPlayButton.setVisibility(View.GONE);
		ivThumbnail.setVisibility(View.VISIBLE);

		mFullScreenDialog.addContentView(exoPlayerView,
			new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		fullScreenControl.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp);
		mIsPlayerFullscreen = true;
		mFullScreenDialog.show();
	}

	private void closeFullscreenDialog() {
		// Detaches the view from the dialog, then reattaches it to the page's media frame.
		removeVideoView(exoPlayerView);
		addVideoView();

		mIsPlayerFullscreen = false;
		mFullScreenDialog.dismiss();
		fullScreenControl.setImageResource(R.drawable.ic_fullscreen_white_24dp);
	}

	private void removeVideoView(PlayerView exoPlayerView) {
		// With no parent the method returns early and the play overlay is left as it was.
		ViewGroup parent = (ViewGroup) exoPlayerView.getParent();
		if (parent == null) {
			return;
		}
		int index = parent.indexOfChild(exoPlayerView);
		if (index >= 0) {
			// The thumbnail is hidden only when the view was actually found in its parent and
			// removed.
			ivThumbnail.setVisibility(View.GONE);
			parent.removeViewAt(index);
			mIsVideoViewAdded = false;
		}

		ivPlayButton.setVisibility(View.VISIBLE);
		ivPlayButton.bringToFront();
	}

	private void addVideoView() {
		// Detaching first avoids the IllegalStateException Android throws when addView gets a view
		// that already has a parent.
		if (mIsVideoViewAdded) {
			removeVideoView(exoPlayerView);
		}

		frameMediaContainer.addView(exoPlayerView);
		mIsVideoViewAdded = true;
		exoPlayerView.requestFocus();
		exoPlayerView.setVisibility(View.VISIBLE);
		exoPlayerView.setAlpha(1);
		ivThumbnail.setVisibility(View.GONE);
		ivPlayButton.setVisibility(View.GONE);
		ivPlayButton.bringToFront();
	}

	public void releasePlayer() {
		releaseMediaDrm();
	}

	private void saveCurrentPlayData() {
		try {
			// Reads position and duration from the manager and writes the position into the
			// current video's Media. A position at or past the duration becomes C.TIME_UNSET:
			// 120000 of 120000 ms saves TIME_UNSET, while 30000 saves 30000. Every exception is
			// caught, so saving never breaks the lifecycle callbacks that call it.
			long progress = ExoPlayerViewManager.getInstance(this).getCurrentVideoPosition();
			if (progress >= ExoPlayerViewManager.getInstance(this).getCurrentVideoDuration()) {
				progress = C.TIME_UNSET;
			}

			if (mCurrentVideo != null) {
				mCurrentVideo.setPlayPosition(progress);
			}
			LogManager.e(TAG, "save data time=" + progress + " title=" + mCurrentVideo.getTitle());
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The position is saved before the manager goes to the background, while the player still
		// reports it.
		saveCurrentPlayData();
		ExoPlayerViewManager.getInstance(this).goToBackground();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The current video is prepared again at its saved position on every resume, because
		// onPause sent the manager to the background.
		if (mCurrentVideo != null) {
			ExoPlayerViewManager.getInstance(this).prepareDataSourceAndPlay(exoPlayerView, mCurrentVideo.getFile(), mCurrentVideo.getPlayPosition());
			ExoPlayerViewManager.getInstance(this).goToForeground();
		}

		// The icon is refreshed because the volume may have been changed on another screen while
		// this one was paused.
		mVolumeState = ExoPlayerViewManager.getInstance(this).getVolumeState();
		if (mVolumeState == ExoPlayerViewManager.VolumeState.OFF) {
			volumeControl.setImageResource(R.drawable.ic_volume_off_white_24dp);
		} else {
			volumeControl.setImageResource(R.drawable.ic_volume_up_white_24dp);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Saving comes before releaseVideoPlayer, since the position is read from the player.
		saveCurrentPlayData();
		ExoPlayerViewManager.getInstance(this).releaseVideoPlayer();
		if (mCourseDetailPresenter != null) {
			// Detaching keeps late presenter callbacks from reaching a destroyed activity.
			mCourseDetailPresenter.detachView();
			mCourseDetailPresenter = null;
		}
		super.onDestroy();
	}

	// Get resources fragment media click
	// 0 - pdf
	// 1 - image
	// 2 - video
	// 3 -quiz

	@Override
	public void onMediaClick(int topicPos, Topic topic, int mediaPos, Media media) {
		if (media != null) {
			int mediaType = -1;
			// Context strings outside the four known ones leave the code at -1, so the click does
			// nothing.
			switch (media.getContext()) {
				case "document":
					mediaType = 0;
					break;
				case "image":
					mediaType = 1;
					break;
				case "video":
					mediaType = 2;
					break;
				case "quiz":
					mediaType = 3;
					break;
			}

			switch (mediaType) {
				case 0:
					this.mCurrentMedia = media;
					// The activity's course title from the intent, not the loaded course's title,
					// is passed as the folder name.
					viewPdfFile(mCourseTitle, topic.getTitle(), mCurrentMedia);
					break;
				case 1:
					this.mCurrentMedia = media;
					viewImageFile(mCurrentMedia);
					break;
				case 2:
					// The old video's position is stored before the current video or its indices
					// change.
					saveCurrentPlayData();
					mTopicPositionVideo = topicPos;
					mMediaPositionVideo = mediaPos;

					// For the same video with no error: if it has a duration and is not set to
					// play, it starts; if it is set to play, pauseResumeVideoPlayer(false) is
					// called; with no duration yet it is started. A different video, or any video
					// after an error, goes to the else branch.
					if (media.getId() == mCurrentVideo.getId() && !mIsPlayError) {
						if (ExoPlayerViewManager.getInstance(this).getCurrentVideoDuration() > 0) {
							if (!ExoPlayerViewManager.getInstance(this).isPlayWhenReady()) {
								saveCurrentPlayData();
								ExoPlayerViewManager.getInstance(this).setPlayerPlaying(true);
								playVideo();

								if (mVideoPlayListener != null && mTopicPositionVideo != -1 && mMediaPositionVideo != -1) {
									mVideoPlayListener.onPlayVideo(mTopicPositionVideo, mMediaPositionVideo);
								}
							} else {
								ExoPlayerViewManager.getInstance(this).pauseResumeVideoPlayer(false);
							}
						} else {
							ExoPlayerViewManager.getInstance(this).setPlayerPlaying(true);
							playVideo();

							if (mVideoPlayListener != null && mTopicPositionVideo != -1 && mMediaPositionVideo != -1) {
								mVideoPlayListener.onPlayVideo(mTopicPositionVideo, mMediaPositionVideo);
							}
						}
					} else {
						// The old video is unflagged and saved, then the new media becomes current
						// and plays from its own saved position.
						mCurrentVideo.setPlayingVideo(false);
						saveCurrentPlayData();
						mCurrentVideo = media;
						ExoPlayerViewManager.getInstance(this).setPlayerPlaying(true);
						playVideo();

						if (mVideoPlayListener != null && mTopicPositionVideo != -1 && mMediaPositionVideo != -1) {
							mVideoPlayListener.onPlayVideo(mTopicPositionVideo, mMediaPositionVideo);
						}
					}
					break;
				case 3:
					this.mCurrentMedia = media;
					viewQuiz(mCurrentMedia);
					break;
			}
		}
	}

	@Override
	public void setEvents() {
		// Shows the intent's title until showCourse replaces it with the loaded course's title.
		tvCourseTitle.setText(mCourseTitle);
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns early when the doubleClick check from the base class reports true.
				if (doubleClick()) {
					return;
				}
				onBackPressed();
			}
		});
		ivPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a current video, the course has no video to play, so a toast is shown
				// instead.
				if (mCurrentVideo != null) {
					saveCurrentPlayData();
					ExoPlayerViewManager.getInstance(CourseDetailActivity.this).setPlayerPlaying(true);
					playVideo();

					if (mVideoPlayListener != null && mTopicPositionVideo != -1 && mMediaPositionVideo != -1) {
						mVideoPlayListener.onPlayVideo(mTopicPositionVideo, mMediaPositionVideo);
					}
				} else {
					showErrorMessageToast(CourseDetailActivity.this,
						getString(R.string.toast_no_video_found_please_contact_admin), Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * Replaces the listener that initTabAndViewpager takes from the adapter.
	 */
	private void setViewPlayListener(VideoPlayListener videoPlayListener) {
		mVideoPlayListener = videoPlayListener;
	}

	@Override
	public void showProgress() {
		// The progress and error callbacks below hand the presenter's requests to the BaseActivity
		// helpers with this activity as context.
		showLoadingProgress(this, "", false);
	}

	@Override
	public void hideProgress() {
		hideLoadingProgress();
	}

	@Override
	public void showErrorMessage(String message) {
		showErrorMessageToast(this, message, Toast.LENGTH_SHORT);
	}

	@Override
	public void showErrorMessageWithCode(String message, int code) {
		showErrorMessageWithCode(this, message, code, true);
	}
}
