/*
 * Shows one chat room: it loads older messages from the presenter in pages, receives live messages
 * over a Socket.IO connection, sends text and uploaded files, and downloads attachments through
 * DownloadManager. onCreate or onNewIntent reads the room id, initData resets all state, builds a
 * fresh list and adapter and asks for page 0. showRoomMessageList prepends each page, and on the
 * first page it opens the socket, whose "message" events reach showMessage, which appends.
 * mListMessage is shared by the adapter and the recycler's video handling, and a null at index 0
 * marks a page in flight. A send locks the input until the sender's own message comes back or the
 * socket connects.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.Manifest;
import android.app.DownloadManager;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.agrawalsuneet.dotsloader.loaders.AllianceLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.example.brainfit.R;
import com.example.brainfit.api.ServerConfig;
import com.example.brainfit.base.BaseActivity;
import com.example.brainfit.common.MyApp;
import com.example.brainfit.custom_view.BackButtonOverlayView;
import com.example.brainfit.custom_view.ExoPlayerRecyclerView;
import com.example.brainfit.custom_view.ExoPlayerViewManager;
import com.example.brainfit.model.chat_room.chat_message.Message;
import com.example.brainfit.model.user.User;
import com.example.brainfit.screens.message.room_chat.ChatRoomContract;
import com.example.brainfit.screens.message.room_chat.ChatRoomPresenter;
import com.example.brainfit.utils.AppUtils;
import com.example.brainfit.utils.LogManager;
import com.example.brainfit.utils.SharedPrefsUtil;
import com.example.brainfit.utils.UserUtils;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.stfalcon.frescoimageviewer.ImageViewer;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.utils.ContentUriUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomActivity extends BaseActivity implements ChatRoomContract.ViewChatRoom {

    private static final String TAG = "ChatRoomActivity";
    /**
     * Enforced by the LengthFilter in setEvents, which shows a toast whenever it has to cut typed
     * or pasted text.
     */
    private static final int MAX_LENGTH_MESSAGE = 200;//20 words ~ 200 characters
    /**
     * The three request codes tell picker results apart in onActivityResult, which maps them to
     * upload types 1, 2 and 3.
     */
    private static final int FILE_REQUEST_CODE_PHOTO = 111;
    private static final int FILE_REQUEST_CODE_VIDEO = 112;
    private static final int FILE_REQUEST_CODE_FILE = 113;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.rv_chat_message)
    ExoPlayerRecyclerView rvChatMessage;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.ib_list_user)
    ImageButton ibListUser;
    @BindView(R.id.btn_new_message)
    Button btnScrollToNewMessage;
    @BindView(R.id.edt_message)
    EditText edtMessage;
    @BindView(R.id.ib_add_file)
    ImageButton ibAddFile;
    @BindView(R.id.btn_send)
    ImageButton ibSendMessage;
    @BindView(R.id.progressBar)
    AllianceLoader progressBarSendMessage;
    @BindView(R.id.ll_add_file_container)
    LinearLayout llAddFileContainer;
    @BindView(R.id.ll_capture_photo)
    LinearLayout llCapturePhoto;
    @BindView(R.id.ll_select_video)
    LinearLayout llSelectVideo;
    @BindView(R.id.ll_select_file)
    LinearLayout llSelectFile;

    /**
     * Created anew and attached on every initData call, detached and cleared in onDestroy.
     */
    private ChatRoomPresenter mChatRoomPresenter;


    /**
     * True from loadData until a page arrives, or until a network error on a later page resets it;
     * it keeps the scroll listener from asking for a page twice.
     */
    private boolean mIsLoading = false;
    /**
     * Must be changed in place and followed by the matching adapter notify, since the adapter and
     * rvChatMessage.setMediaObjects hold this same list; index 0 may be a null placeholder while a
     * page loads.
     */
    private ArrayList<Message> mListMessage;//A list to save room messages data
    private User mUser;
    /**
     * Null until the first page arrives or a send is tried; disconnectSocket sets it back to null,
     * and onResume and the send buttons test for null to rebuild it.
     */
    private Socket mSocket;
    /**
     * Zero-based page number last requested; the scroll listener increments it and a failed later
     * page decrements it again.
     */
    private int mPage = 0;

    /**
     * -1 stands for no room id given in the extras.
     */
    private int mRoomId = -1;
    private String mRoomName = "";

    private LinearLayoutManager mLinearLayoutManager;
    private ListMessageAdapter mListMessageAdapter;
    /**
     * True until the first page is handled, when the socket is opened and the input enabled;
     * onResume reloads only once this is false.
     */
    private boolean mFirstTime = true;
    /**
     * Picks the bulk refresh plus scroll to bottom for page 0, and item-by-item inserts for later
     * pages.
     */
    private boolean mLoadFirstPageMessage = true;
    /**
     * Lets each later page rebind the old first row once, through a single notifyItemChanged(1).
     */
    private boolean mNotifyItemChange = true;
    /**
     * Set once a page returns fewer than 30 messages; after that the scroll listener asks for no
     * more pages.
     */
    private boolean mLoadMessageDone = false;
    // Variable to check if activity has display new message or not--> need this variable to update room last message value
    private boolean mIsHasNewMessage = false;
    /**
     * Content of the newest message shown, returned to the caller by onBackPressed.
     */
    private String mNewMessageContent = "";
    /**
     * False while a send is pending; the send button ignores clicks until
     * showHideSendMessageProgress sets it back to true.
     */
    private boolean isMessageSent = true;
    private ArrayList<Uri> photoPaths, filePaths;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);

        // BIND VIEWS
        ButterKnife.bind(this);

        // Views must be bound before initData and setEvents, because both use them at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mRoomId = bundle.getInt("room_id", -1);
            // getInt returns -1 when the extra is absent or not an int, so the string form is
            // parsed; a missing or non-numeric string makes Integer.valueOf throw.
            if (mRoomId == -1) { // Sometimes room id is string
                mRoomId = Integer.valueOf(getIntent().getExtras().getString("room_id"));
            }
            mRoomName = bundle.getString("room_name");
            // The same id is set again in onResume and cleared to -1 in onPause and onStop, so it
            // only holds while this screen is in front.
            MyApp.getInstance().setCurrentChatRoomId(mRoomId);
        }
        // Get user data
        mUser = UserUtils.getUserObject();

        initData();
        setEvents();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this instance for the room in the new intent: state is reset, the old socket
        // dropped and the screen rebuilt; an intent with no extras closes the screen.
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mFirstTime = true;
                mRoomId = bundle.getInt("room_id", -1);
                if (mRoomId == -1) { // Sometimes room id is string
                    mRoomId = Integer.valueOf(bundle.getString("room_id"));
                }
                mRoomName = bundle.getString("room_name");
                MyApp.getInstance().setCurrentChatRoomId(mRoomId);
                // Get user data
                mUser = UserUtils.getUserObject();

                // Must come before initData, since showRoomMessageList only opens a socket while
                // mSocket is null; without this the old room's socket would stay in use.
                disconnectSocket();

                initData();
                setEvents();
            } else {
                finish();
            }
        }
    }

    /**
     * Builds and connects the room socket from the stored token and user data; a missing user or
     * token shows the unauthorized dialog instead, and any exception shows an error whose button
     * closes the screen.
     */
    private void initSocket() {
        try {
            String token = UserUtils.getToken();
            if (mUser != null && !TextUtils.isEmpty(token)) {
                IO.Options opts = new IO.Options();
                // The query carries room, token, role and id as they are, and name, username and
                // avatar URL-encoded; String.valueOf turns a null field into the text "null"
                // before encoding.
                opts.query = "room=" + mRoomId + "&token=" + token + "&role=" + mUser.getRole();
                opts.query += "&id=" + mUser.getId();
                opts.query += "&name=" + URLEncoder.encode(String.valueOf(mUser.getName()), "UTF-8");
                opts.query += "&username=" + URLEncoder.encode(String.valueOf(mUser.getUsername()), "UTF-8");
                opts.query += "&avatar=" + URLEncoder.encode(String.valueOf(mUser.getAvatar()), "UTF-8");
                // forceNew gives every call its own connection manager, so a socket for a new room
                // never shares the old one.
                opts.forceNew = true;
                // WebSocket only, with no polling fallback.
                opts.transports = new String[]{"websocket"};
                // 60 * 1000 = 60000 ms.
                opts.timeout = 60*1000;//60 senconds
                opts.reconnection = true;
                //Setup ssl for the secure connection
                opts.hostnameVerifier = myHostnameVerifier;
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("TLS");
                // Null arguments make the TLS context use the platform's default key managers,
                // trust managers and random source.
                sslContext.init(null, null, null);
                opts.sslContext = sslContext;
                mSocket = IO.socket(ServerConfig.SOCKET_URL, opts);
                // Listeners are added before connect() so no early event is missed; error and
                // timeout share one handler.
                mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
                mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
                mSocket.on(Socket.EVENT_CONNECT, onConnectSuccess);
                // The listener is kept in a field so disconnectSocket can remove the same
                // instance.
                mSocket.on("message", initNewMessageListener());
                mSocket.connect();
            } else {
                showUnAuthorizeAlertDialog(this, getString(R.string.error_un_authorize), false, true);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            showErrorAlert(this, getString(R.string.error_please_try_again), false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
            showErrorAlert(this, getString(R.string.error_please_try_again), false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            showErrorAlert(this, getString(R.string.error_please_try_again), false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showErrorAlert(this, getString(R.string.error_please_try_again), false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Holds the most recently built "message" listener for removal in disconnectSocket.
     */
    private Emitter.Listener onNewMessageListener;
    /**
     * Create listener to receive new message from server
     */
    private Emitter.Listener initNewMessageListener() {
        onNewMessageListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = (JSONObject) args[0];
                            LogManager.e(TAG, object.toString());
                            Message message = new Message();
                            message.setUserId(object.getInt("user_id"));
                            message.setUsername(object.getString("username"));
                            message.setRole(object.getString("role"));
                            message.setType(object.getString("type"));
                            message.setName(object.getString("name"));
                            message.setLink(object.getString("link"));
                            message.setCreatedAt(object.getString("created_at"));
                            message.setContent(object.getString("content"));
                            message.setAvatar(object.getString("avatar"));
                            showMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        return onNewMessageListener;
    }

    /**
     * Update list message
     *
     * @param listMessage list message return from server
     */
    @Override
    public void showRoomMessageList(List<Message> listMessage) {
        mIsLoading = false;
        mListMessage.remove(0);
        // Notifies are posted to the view's queue rather than run now; if the list is empty after
        // the removal, a full refresh is used instead of an item removal.
        rvChatMessage.post(new Runnable() {
            @Override
            public void run() {
                if (mListMessage.size() == 0) {
                    mListMessageAdapter.notifyDataSetChanged();
                } else {
                    mListMessageAdapter.notifyItemRemoved(0);
                }
            }
        });

        // 30 is the page size this code expects: for example a page of 12 means there is no older
        // history.
        if (listMessage.size() < 30) {//If load data done
            mLoadMessageDone = true;
        }

        if (listMessage.size() > 0) {
            if (mLoadFirstPageMessage) {//If is the first page
                for (int i = listMessage.size() - 1; i >= 0; i--) {
                    mListMessage.add(0, listMessage.get(i));
                }
                rvChatMessage.post(new Runnable() {
                    @Override
                    public void run() {
                        mListMessageAdapter.notifyDataSetChanged();
                    }
                });
                mLinearLayoutManager.scrollToPositionWithOffset(mListMessage.size() - 1, 0);
                mLoadFirstPageMessage = false;
            } else {
                mNotifyItemChange = true;
                // Each posted runnable reports one insert at 0; the first to run also rebinds row
                // 1, the old first message, and clears the flag so the rest skip it.
                for (int i = listMessage.size() - 1; i >= 0; i--) {
                    mListMessage.add(0, listMessage.get(i));
                    rvChatMessage.post(new Runnable() {
                        @Override
                        public void run() {
                            mListMessageAdapter.notifyItemInserted(0);
                            if (mNotifyItemChange && mListMessage.size() > 1) {
                                mListMessageAdapter.notifyItemChanged(1);
                                mNotifyItemChange = false;
                            }
                        }
                    });
                }
            }
        }

        // The first page is what opens the socket, so live messages start only after history is
        // shown.
        if (mFirstTime) {
            if (mSocket == null) {
                initSocket();
            }
            edtMessage.setEnabled(true);
            mFirstTime = false;
        }
    }

    @Override
    public void uploadFileSuccess(String fileName, String fileType, String link) {
        if (mSocket == null) {
            initSocket();
        }
        if (mSocket != null) {
            mSocket.emit("send message", messageTextToJSON("document", fileType, link, fileName, System.currentTimeMillis()));
            showHideSendMessageProgress(false, false);
        }
    }

    /**
     * Show message when new message is received. Check to display list message
     */
    @Override
    public void showMessage(Message newMessage) {
        if (newMessage.getUserId() == mUser.getId()) {
            showHideSendMessageProgress(true, true);
            //Scroll to new message
            mLinearLayoutManager.scrollToPositionWithOffset(mListMessage.size() - 1, 0);
        } else {
            //If list message adapter's items is not full
            if (mLinearLayoutManager.findLastVisibleItemPosition() == mListMessage.size() - 1) {
                //Hide btn scroll down if needed
                showHideNewMessageButton(false);
            } else {
                showHideNewMessageButton(true);
            }
        }
        //Add message to list message
        mListMessage.add(newMessage);
        // Update new message indication variable
        mIsHasNewMessage = true;
        // Read by onBackPressed to report the room's latest message to the caller.
        mNewMessageContent = newMessage.getContent();
        //Handle UI by changing state of adapter
        mListMessageAdapter.notifyItemInserted(mListMessage.size() - 1);
        //To add avatar to new message
        if (mListMessage.size() > 1) {
            // Rebinds the previous row, as the original avatar comment notes, since a new message
            // after it can change how it is drawn.
            mListMessageAdapter.notifyItemChanged(mListMessage.size() - 2);
        }

        // Only auto-scrolls when the button is hidden, so a user reading older messages is not
        // pulled down.
        if (btnScrollToNewMessage.getVisibility() != View.VISIBLE) {
            //Scroll to new message
            mLinearLayoutManager.scrollToPositionWithOffset(mListMessage.size() - 1, 0);
        }

        mSocket.off("send message");
    }

    /**
     * To init Glide configuration and Request builder
     */
    private RequestManager initGlide() {
        RequestOptions options = new RequestOptions()
                .signature(new ObjectKey(System.currentTimeMillis()))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return Glide.with(this)
                .setDefaultRequestOptions(options);
    }

    private DownloadManager mDownloadManager;

    @Override
    public void initData() {
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The button starts hidden; showHideNewMessageButton only animates it in while it is not
        // VISIBLE.
        btnScrollToNewMessage.setVisibility(View.INVISIBLE);
        mChatRoomPresenter = new ChatRoomPresenter();
        mChatRoomPresenter.attachView(this);
        mIsLoading = false;
        mPage = 0;
        mFirstTime = true;
        mLoadFirstPageMessage = true;
        mNotifyItemChange = true;
        mLoadMessageDone = false;
        mIsHasNewMessage = false;
        mNewMessageContent = "";
        isMessageSent = true;
        initRecyclerView();
        loadData(mPage);
        registerDownloadIntent();
    }

    /**
     * Create RecyclerView
     */
    private void initRecyclerView() {
        // A fresh list each time, so any page or socket message from before the rebuild is gone
        // from the new adapter.
        mListMessage = new ArrayList<>();
        mListMessageAdapter = new ListMessageAdapter(SharedPrefsUtil.getInstance().get("SP_USER_ID", Integer.class).intValue(), this, mListMessage, initGlide(), new ListMessageAdapter.OnItemClickListener() {
            @Override
            public void onClick(Message message, int position) {
                // A plain item click starts video playback at that adapter position.
                rvChatMessage.playVideo(position);
            }

            @Override
            public void onClickViewImage(Message message, int position) {
                viewImageFile(message);
            }

            @Override
            public void onClickDownload(Message message, int position) {
                // Without storage permission the link is kept in mDownloadLink and
                // requestPermission finishes the download once permission is granted.
                if (message != null && message.getLink() != null) {
                    if (checkWriteExternalPermission()) {
                        try {
                            downloadThroughManager(message.getLink());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mDownloadLink = message.getLink();
                        requestPermission();
                    }
                }
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Stacking from the end keeps a short conversation at the bottom, next to the input field.
        mLinearLayoutManager.setStackFromEnd(true);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);

        // The recycler gets the same list as the adapter, so a video position means the same row
        // in both.
        rvChatMessage.setMediaObjects(mListMessage);
        rvChatMessage.setNestedScrollingEnabled(false);
        rvChatMessage.setHasFixedSize(true);
        rvChatMessage.setLayoutManager(mLinearLayoutManager);
        rvChatMessage.setAdapter(mListMessageAdapter);

        // Init scroll listener
        initScrollListener();
    }

    /**
     * Create image view using stfalcon fresco viewer
     */
    private void viewImageFile(Message message) {
        ExoPlayerViewManager.getInstance(this).pauseResumeVideoPlayer(true);
        List<String> images = new ArrayList<>();
        images.add(message.getLink());
        BackButtonOverlayView overlayView = new BackButtonOverlayView(this);
        ImageViewer imageViewer = new ImageViewer.Builder<>(this, images)
                .setStartPosition(0)
                .hideStatusBar(false)
                .allowZooming(true)
                .allowSwipeToDismiss(true)
                .setOverlayView(overlayView)
                .show();
        View ibBack = overlayView.findViewById(R.id.ib_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageViewer.onDismiss();
            }
        });
    }

    /**
     * Create scroll listener for recyclerView
     */
    private void initScrollListener() {
        // Each scroll toward the top hides the new-message button once the last row is fully
        // visible. It asks for the next page when no page is loading, history is not done and the
        // first visible index is below 10, so older messages load before the top is reached; for
        // example, first visible index 7 turns mPage 0 into 1.
        rvChatMessage.setOnScrollLoadMoreMessageListener(new ExoPlayerRecyclerView.OnScrollLoadMoreMessageListener() {
            @Override
            public void onScrollToTop() {
                //Disable Scroll to new message button
                if (mLinearLayoutManager.findLastCompletelyVisibleItemPosition() == mListMessage.size() - 1) {
                    showHideNewMessageButton(false);
                }

                if (!mIsLoading && !mLoadMessageDone && mLinearLayoutManager != null && mLinearLayoutManager.findFirstVisibleItemPosition() < 10) {
                    mPage++;
                    loadData(mPage);
                }
            }
        });

    }

    /**
     * Load room messages data from server
     */
    private void loadData(int page) {
        // Marks a load in progress and makes sure one null placeholder sits at index 0 before
        // asking the presenter for the page. When index 0 is already null, as after a failed page,
        // no second one is added, so showRoomMessageList's single remove(0) stays correct.
        mIsLoading = true;
        if (mListMessage.size() == 0) {
            mListMessage.add(0, null);
            mListMessageAdapter.notifyItemInserted(0);
        } else if (mListMessage.get(0) != null) {
            mListMessage.add(0, null);
            mListMessageAdapter.notifyItemInserted(0);
        }
        mChatRoomPresenter.getRoomMessageList(UserUtils.getTokenForRequest(), mRoomId, page);
    }

    /**
     * Button scroll down UI handling
     *
     * @param show to display button - true
     *             default: hide
     */
    private void showHideNewMessageButton(boolean show) {
        // Showing slides the button in from its own width to 0 over 500 ms; hiding slides it out,
        // sets INVISIBLE at once and GONE when the animation ends. The visibility checks make
        // repeated calls do nothing.
        if (show) {
            if (btnScrollToNewMessage.getVisibility() != View.VISIBLE) {
                btnScrollToNewMessage.setVisibility(View.VISIBLE);
                TranslateAnimation animate = new TranslateAnimation(btnScrollToNewMessage.getWidth(), 0, 0, 0);
                animate.setDuration(500);
                animate.setFillAfter(true);
                btnScrollToNewMessage.startAnimation(animate);
            }
        } else {
            if (btnScrollToNewMessage.getVisibility() == View.VISIBLE) {
                btnScrollToNewMessage.setVisibility(View.INVISIBLE);
                TranslateAnimation animate = new TranslateAnimation(0, btnScrollToNewMessage.getWidth(), 0, 0);
                animate.setDuration(500);
                animate.setFillAfter(true);
                animate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnScrollToNewMessage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                btnScrollToNewMessage.startAnimation(animate);
            }
        }
    }

    /**
     * Destroy presenter
     */
    @Override
    protected void onDestroy() {
        // Detaches the presenter, releases the video player, unregisters the download receiver and
        // closes the socket before the base class runs.
        if (mChatRoomPresenter != null) {
            mChatRoomPresenter.detachView();
            mChatRoomPresenter = null;
        }

        if (rvChatMessage != null) {
            rvChatMessage.releasePlayer();
        }
        if (mDownloadReceiver != null) {
            unregisterReceiver(mDownloadReceiver);
        }

        disconnectSocket();
        super.onDestroy();
    }

    /**
     * Disconnects and removes the message and error listeners, then clears the field so the next
     * send, first page or resume builds a new socket.
     */
    private void disconnectSocket() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off("message", onNewMessageListener);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The room id is cleared to -1 while paused and restored in onResume.
        MyApp.getInstance().chatActivityPaused();
        MyApp.getInstance().setCurrentChatRoomId(-1);
        if (rvChatMessage != null) {
            rvChatMessage.onPausePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop drops the socket, so a return after the first page rebuilds the whole screen
        // through initData; on first launch mFirstTime is still true and onCreate has already
        // loaded.
        if (mSocket == null && !mFirstTime) {
            initData();
        }
        MyApp.getInstance().chatActivityResumed();
        MyApp.getInstance().setCurrentChatRoomId(mRoomId);
        if (rvChatMessage != null) {
            rvChatMessage.onResumePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // No live messages are received while stopped; onResume reloads history to catch up.
        disconnectSocket();
        MyApp.getInstance().chatActivityPaused();
        MyApp.getInstance().setCurrentChatRoomId(-1);
    }

    @Override
    public void setEvents() {
        tvRoomName.setText(mRoomName);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks for which doubleClick() returns true are dropped.
                if (doubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });

        ibListUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (doubleClick()) {
                    return;
                }
                Intent intent = new Intent(ChatRoomActivity.this, ListUserActivity.class);
                intent.putExtra("room_id", mRoomId);
                startActivity(intent);
            }
        });

        ibSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current time serves as client_id; sending needs non-empty text and no
                // pending send.
                long clientId = System.currentTimeMillis();
                String message = edtMessage.getText().toString();
                if (!TextUtils.isEmpty(message) && isMessageSent) {
                    // The socket is made when the first page loads; a message sent before makes it.
                    if (mSocket == null) {
                        initSocket();
                    }
                    if (mSocket != null) {
                        mSocket.emit("send message", messageTextToJSON("text", "", "", message, clientId));
                        // Locks the input; if the echo has not come back after one second the
                        // spinner replaces the send button.
                        showHideSendMessageProgress(false, false);
                    }
                }
            }
        });

        btnScrollToNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the newest message, hides the button and pauses video playback.
                mLinearLayoutManager.scrollToPositionWithOffset(mListMessage.size() - 1, 0);
                //Disable Scroll to new message button
                showHideNewMessageButton(false);
                rvChatMessage.onPausePlayer();
            }
        });

        edtMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH_MESSAGE) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // LengthFilter returns non-null only when it trims the input; for example 195
                // chars plus a 10-char paste keeps 5 chars and shows the toast.
                CharSequence charSequence = super.filter(source, start, end, dest, dstart, dend);
                if (charSequence != null) {
                    showErrorMessageToast(ChatRoomActivity.this, getString(R.string.toast_limit_150_characters), Toast.LENGTH_SHORT);
                }
                return charSequence;
            }
        }});

        ibAddFile.setOnClickListener(view -> {
            // Toggles the attachment panel; opening it asks for storage and camera permissions and
            // shows the panel only when all are granted.
            if (llAddFileContainer.getVisibility() == View.VISIBLE) {
                llAddFileContainer.setVisibility(View.GONE);
            } else {
                Dexter.withActivity(ChatRoomActivity.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                // check if all permissions are granted
                                if(multiplePermissionsReport.areAllPermissionsGranted()){
                                    llAddFileContainer.setVisibility(View.VISIBLE);
                                }
                                // check for permanent denial of any permission
                                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                    // Any permanent denial hides the panel again and shows a
                                    // message.
                                    llAddFileContainer.setVisibility(View.GONE);
                                    showErrorMessage("Please grant permission to pick file.");
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                // Continues the request without showing a rationale.
                                permissionToken.continuePermissionRequest();
                            }
                        })
                        .onSameThread()
                        .check();
            }
        });

        llCapturePhoto.setOnClickListener(v -> {
            String[] PHOTOS = new String[] {"jpg", "jpeg", "gif", "png"};
            // Single-photo picker with camera placeholder; its result comes back under
            // FILE_REQUEST_CODE_PHOTO.
            FilePickerBuilder.getInstance()
                    .setMaxCount(1)
                    .enableImagePicker(true)
                    .enableVideoPicker(false)
                    .setActivityTitle("Select a photo")
                    .setCameraPlaceholder(R.drawable.ic_camera_large)
                    .pickPhoto(ChatRoomActivity.this, FILE_REQUEST_CODE_PHOTO);
        });

        llSelectVideo.setOnClickListener(view -> {
            String[] VIDEOS = new String[] {"mp4", "mov"};
            // Single-video picker with camera support and a "VIDEO" type for mp4 and mov.
            FilePickerBuilder.getInstance()
                    .setMaxCount(1)
                    .enableImagePicker(false)
                    .enableVideoPicker(true)
                    .enableCameraSupport(true)
                    .setActivityTitle("Select a video")
                    .addFileSupport("VIDEO", VIDEOS, R.drawable.ic_video_gallery)
                    .pickPhoto(ChatRoomActivity.this, FILE_REQUEST_CODE_VIDEO);
        });

        llSelectFile.setOnClickListener(view -> {
            String[] ALL = new String[] {"pdf", "docx", "xlsx", "ppt", "pptx"};
            String[] PDF = new String[] {"pdf"};
            String[] DOC = new String[] {"docx"};
            String[] EXCEL = new String[] {"xlsx"};
            String[] PPT = new String[] {"ppt","pptx"};
            // Single-file picker with the library's document mode off and its own tabs by
            // extension: all, pdf, docx, xlsx and ppt/pptx.
            FilePickerBuilder.getInstance()
                    .setMaxCount(1)
                    .enableVideoPicker(false)
                    .enableDocSupport(false)
                    .setActivityTitle("Select a document")
                    .addFileSupport("All", ALL)
                    .addFileSupport("Pdf", PDF)
                    .addFileSupport("Document", DOC)
                    .addFileSupport("Excel", EXCEL)
                    .addFileSupport("Power point", PPT)
                    .pickFile(ChatRoomActivity.this, FILE_REQUEST_CODE_FILE);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FILE_REQUEST_CODE_PHOTO: {
                    if (data != null) {
                        ArrayList<Uri> uriArrayList = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                        if (uriArrayList != null) {
                            try {
                                if (uriArrayList.size() > 0) {
                                    String path = ContentUriUtils.INSTANCE.getFilePath(getApplicationContext(), uriArrayList.get(0));
                                    File file = new File(path);
                                    if (file.exists()) {
                                        // Limit uploads to 50MB
                                        if (file.length() > 52428800L) {
                                            showErrorMessage("File size can not be larger than 50MB");
                                            // This break leaves the switch, so the upload below is
                                            // skipped.
                                            break;
                                        }
                                        mChatRoomPresenter.uploadFile(UserUtils.getTokenForRequest(), mRoomId, 1, file);
                                    }
                                }
                            } catch (URISyntaxException e) {
                                showErrorMessage(getString(R.string.error_please_try_again));
                            }
                        }
                    }
                    break;
                }
                case FILE_REQUEST_CODE_VIDEO: {
                    if (data != null) {
                        ArrayList<Uri> uriArrayList = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                        if (uriArrayList != null) {
                            try {
                                if (uriArrayList.size() > 0) {
                                    String path = ContentUriUtils.INSTANCE.getFilePath(getApplicationContext(), uriArrayList.get(0));
                                    File file = new File(path);
                                    if (file.exists()) {
                                        // Limit uploads to 50MB
                                        if (file.length() > 52428800L) {
                                            showErrorMessage("File size can not be larger than 50MB");
                                            break;
                                        }
                                        mChatRoomPresenter.uploadFile(UserUtils.getTokenForRequest(), mRoomId, 2, file);
                                    }
                                }
                            } catch (URISyntaxException e) {
                                showErrorMessage(getString(R.string.error_please_try_again));
                            }
                        }
                    }
                    break;
                }
                case FILE_REQUEST_CODE_FILE: {
                    if (data != null) {
                        ArrayList<Uri> uriArrayList = data.getParcelableArrayListExtra("SELECTED_DOCS");
                        if (uriArrayList != null) {
                            try {
                                if (uriArrayList.size() > 0) {
                                    String path = ContentUriUtils.INSTANCE.getFilePath(getApplicationContext(), uriArrayList.get(0));
                                    File file = new File(path);
                                    if (file.exists()) {
                                        // Limit uploads to 50MB
                                        if (file.length() > 52428800L) {
                                            showErrorMessage("File size can not be larger than 50MB");
                                            break;
                                        }
                                        mChatRoomPresenter.uploadFile(UserUtils.getTokenForRequest(), mRoomId, 3, file);
                                    }
                                }
                            }  catch (URISyntaxException e) {
                                showErrorMessage(getString(R.string.error_please_try_again));
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // A touch going down outside the panel's on-screen rectangle closes the panel; the event
        // is still passed on, so the touched view also gets it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (llAddFileContainer.getVisibility() == View.VISIBLE) {
                Rect outRect = new Rect();
                llAddFileContainer.getGlobalVisibleRect(outRect);
                if(!outRect.contains((int)event.getRawX(), (int)event.getRawY()))
                    llAddFileContainer.setVisibility(View.GONE);
            }
        }

        return super.dispatchTouchEvent( event );
    }

    /**
     * Manage message sending loading UI
     *
     * @param isSendingEnable: to hide and disable: false, show adn enable: true
     */
    private void showHideSendMessageProgress(boolean isSendingEnable, boolean clearMessage) {
        // false locks the input and marks a send pending; true unlocks it, optionally clears the
        // text, refocuses, hides the new-message button and puts the send button back.
        edtMessage.setFocusable(isSendingEnable);
        edtMessage.setFocusableInTouchMode(isSendingEnable);
        edtMessage.setClickable(isSendingEnable);
        isMessageSent = isSendingEnable;

        if (!isSendingEnable) {
            // The spinner appears only if the send is still pending after 1000 ms, so a quick echo
            // never flashes it; each posted runnable checks isMessageSent when it runs.
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isMessageSent) {
                        ibSendMessage.setVisibility(View.INVISIBLE);
                        progressBarSendMessage.setVisibility(View.VISIBLE);
                    }
                }
            }, 1000);
        } else {
            if (clearMessage) {
                edtMessage.setText("");
            }
            edtMessage.requestFocus();
            edtMessage.setEnabled(true);
            showHideNewMessageButton(false);
            progressBarSendMessage.setVisibility(View.GONE);
            ibSendMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // With no parent intent, a task that must be rebuilt or this screen as the task root, the
        // parent stack is started; otherwise back finishes normally.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent == null || NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            // This activity is part of the application's task, so simply
            // navigate up to the hierarchical parent activity.
            if (mIsHasNewMessage) {
                // The caller gets the room id and newest message text only when a message was
                // shown during this visit.
                Intent intent = new Intent();
                intent.putExtra("room_id", mRoomId);
                intent.putExtra("EXTRA_ROOM_LAST_MESSAGE", mNewMessageContent);
                setResult(RESULT_OK, intent);
            }
            super.onBackPressed();
        }
    }

    /**
     * Create JSON format message -> send to server
     *
     * @return JSONObject type
     */
    private JSONObject messageTextToJSON(String type, String fileType, String link,String content, long clientId) {
        try {
            JSONObject object = new JSONObject();
            object.put("type", type);
            object.put("file_type", fileType);
            object.put("content", content);
            object.put("link", link);
            object.put("client_id", clientId);

            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * LISTENERS
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChatRoomActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.hideKeyBoard(ChatRoomActivity.this, edtMessage);
                    showHideSendMessageProgress(false, false);
                    LogManager.e(TAG, "Socket connect error");
                    Toast.makeText(getApplicationContext(), getString(R.string.error_unable_connect_socket_server), Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * A successful connect unlocks sending without clearing what the user typed.
     */
    private Emitter.Listener onConnectSuccess = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChatRoomActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showHideSendMessageProgress(true, false);
                }
            });
        }
    };

    /**
     * Verifies the host name with the platform's default verifier
     */
    HostnameVerifier myHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Link waiting for storage permission; requestPermission downloads it once granted.
     */
    private String mDownloadLink = "";

    /**
     * Download the linked file into the public Downloads folder
     */
    public void downloadThroughManager(String link) throws UnsupportedEncodingException {
        link = URLDecoder.decode(link, "UTF-8");
        File file = new File(link);
        String fileName = file.getName();

        //Start Downloading Task
        Toast.makeText(ChatRoomActivity.this, "Downloading: " + fileName, Toast.LENGTH_SHORT).show();
        Uri downloadUri = Uri.parse(link);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setTitle(fileName)
                .setDescription(fileName)
                .setVisibleInDownloadsUi(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,  fileName);
        mDownloadManager.enqueue(request);
    }

    private BroadcastReceiver mDownloadReceiver;

    /**
     * Registers the completion receiver at most once per instance. It looks the finished download
     * up by id and toasts success or one of the listed failure reasons; other statuses and
     * unlisted reasons show nothing, and the cursor is closed afterwards.
     */
    private void registerDownloadIntent() {
        if (mDownloadReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long downloadId;
                // A missing id gives -1, which matches no row, so nothing is shown.
                downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Log.i("GenerateTurePDfAsync", "Download completed");
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = mDownloadManager.query(query);
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        Toast.makeText(context, "File has been downloaded successfully.", Toast.LENGTH_SHORT).show();
                    }else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                        int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                        switch (reason) {
                            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                                Toast.makeText(context, "ERROR_DEVICE_NOT_FOUND", Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_CANNOT_RESUME:
                                Toast.makeText(context, "ERROR_CANNOT_RESUME", Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                                Toast.makeText(context, "ERROR_TOO_MANY_REDIRECTS", Toast.LENGTH_LONG).show();
                                break;

                            case DownloadManager.ERROR_UNKNOWN:
                                Toast.makeText(context, "Download Failed.", Toast.LENGTH_LONG).show();
                                break;

                            case DownloadManager.ERROR_FILE_ERROR:
                                Toast.makeText(context, "Download Failed.File is corrupt.", Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                                Toast.makeText(context, "Download Failed. Http Code Error Found.", Toast.LENGTH_LONG).show();
                                break;

                            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                                Toast.makeText(context, "Download Failed.Http Error Found.", Toast.LENGTH_LONG).show();
                                break;

                            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                                Toast.makeText(context, "Download Failed due to insufficient space in internal storage", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                }
                c.close();
            }
        };
        registerReceiver(mDownloadReceiver, filter);
    }

    /**
     * Asks for both storage permissions; on grant it downloads mDownloadLink, otherwise it toasts,
     * and a permanent denial adds a second toast.
     */
    private void requestPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            try {
                                downloadThroughManager(mDownloadLink);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(ChatRoomActivity.this, "Please allow permission for application to work correctly!" ,Toast.LENGTH_LONG ).show();
                        }
                        // check for permanent denial of any permissions
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Toast.makeText(ChatRoomActivity.this, "Please allow permission for application to work correctly!" ,Toast.LENGTH_LONG ).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }

    /**
     * Checks only write permission, which is what downloadThroughManager needs to save to
     * Downloads.
     */
    private boolean checkWriteExternalPermission() {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int res = this.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }


    @Override
    public void showProgress() {
        showLoadingProgress(this, "", false);
    }

    @Override
    public void hideProgress() {
        hideLoadingProgress();
    }

    @Override
    public void showErrorMessage(String error) {
        showErrorMessageToast(this, error, Toast.LENGTH_SHORT);
    }

    /**
     * Code 1 on a later page rolls mPage back and clears mIsLoading so the next scroll retries,
     * leaving the placeholder for loadData to reuse; on page 0 it shows a dialog that closes the
     * screen. Codes 2, 3 and 4 show their own messages and any other code is ignored.
     */
    @Override
    public void showErrorMessageWithCode(String message, int code) {
        switch (code) {
            case 1: // no connection
                if (mPage > 0) {
                    mIsLoading = false;
                    mPage--;
                    LogManager.e(TAG, "Network Socket connect error");
                    Toast.makeText(this, getString(R.string.error_network_connection), Toast.LENGTH_SHORT).show();
                } else {
                    showErrorAlert(this, getString(R.string.error_network_connection), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                }
                break;
            case 3: // unauthorized
                showUnAuthorizeAlertDialog(this, getString(R.string.error_un_authorize), false, true);
                break;
            case 2: // bad request
                showErrorMessageToast(this, getString(R.string.error_bad_request), Toast.LENGTH_SHORT);
                break;
            case 4: // server error
                showErrorMessageToast(this, getString(R.string.error_server_error), Toast.LENGTH_SHORT);
                break;
        }
    }

}
