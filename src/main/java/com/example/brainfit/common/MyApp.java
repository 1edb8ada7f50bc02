package com.example.brainfit.common;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

/**
 * The application: a shared Gson, the player's data sources, and which chat room is on screen so
 * that MyFirebaseService can skip notifying about it.
 */
public class MyApp extends Application {

    private static MyApp sInstance;
    // Plain Gson: Topic and Media carry no @Expose, so every field is written.
    private static final Gson sGson = new Gson();

    private int mCurrentChatRoomId = -1;
    private boolean mChatActivityVisible = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    public static Gson getGSon() {
        return sGson;
    }

    /**
     * -1 when no chat room is open.
     */
    public void setCurrentChatRoomId(int roomId) {
        mCurrentChatRoomId = roomId;
    }

    public int getCurrentChatRoomId() {
        return mCurrentChatRoomId;
    }

    public void chatActivityResumed() {
        mChatActivityVisible = true;
    }

    public void chatActivityPaused() {
        mChatActivityVisible = false;
    }

    public boolean isChatActivityVisible() {
        return mChatActivityVisible;
    }

    /**
     * No ExoPlayer extension renderers are bundled, so always false.
     */
    public boolean useExtensionRenderers() {
        return false;
    }

    /**
     * A new factory for HTTP and local (file, asset, content) sources.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Brainfit"));
    }
}
