// Stand-in for the Kaola radio client SDK's KLClientAPI (the Kaola radio app is its host), written for this project from its callers.
package com.kaolafm.sdk.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Client of the radio app, standing in for the app as well: it keeps a play list (the last
 * search hits), the current item and the play state, and reports them to the PlayStateListener
 * on the main thread, as the app would through its service.
 */
public class KLClientAPI {

    private static final String TAG = "KLClientAPI";

    /** play() with nothing chosen. */
    public static final int ERROR_NOTHING_TO_PLAY = 1;
    /** searchAll() with an empty keyword. */
    public static final int ERROR_EMPTY_KEYWORD = 2;

    /** Hits a search returns. */
    private static final int SEARCH_HITS = 3;

    private static KLClientAPI sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PlayStateListener mListener;
    private List<SearchData> mLastHits = new ArrayList<SearchData>();
    private List<SearchData> mPlayList = new ArrayList<SearchData>();
    private int mIndex = -1;
    private boolean mPlaying;
    private long mNextId = 1;
    private boolean mAppShown;

    public static synchronized KLClientAPI getInstance() {
        if (sInstance == null) {
            sInstance = new KLClientAPI();
        }
        return sInstance;
    }

    /**
     * The stand-in app lives in this process: there is nothing to bind.
     */
    public void init(Context context, String type) {
    }

    public void setPlayListener(PlayStateListener listener) {
        mListener = listener;
    }

    /**
     * Hits named after the keyword: album = keyword, items "keyword 1".."keyword 3".
     */
    public void searchAll(final String keyword, final SearchResultV2 result) {
        final List<SearchData> hits = new ArrayList<SearchData>();
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 1; i <= SEARCH_HITS; i++) {
                hits.add(new SearchData(mNextId++, keyword + " " + i, keyword));
            }
            mLastHits = hits;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (hits.isEmpty()) {
                        result.onFailure(new ErrorInfo(ERROR_EMPTY_KEYWORD));
                    } else {
                        result.onSuccess(hits);
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "search result", e);
                }
            }
        });
    }

    /**
     * Plays a hit; the search it came from becomes the play list.
     */
    public void play(SearchData data) {
        mPlayList = mLastHits.contains(data) ? mLastHits : Collections.singletonList(data);
        mIndex = mPlayList.indexOf(data);
        playCurrent();
    }

    /**
     * Resumes the current item.
     */
    public void play() {
        if (mIndex < 0) {
            report(null, false, new ErrorInfo(ERROR_NOTHING_TO_PLAY));
        } else if (!mPlaying) {
            mPlaying = true;
            report(null, true, null);
        }
    }

    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            report(null, false, null);
        }
    }

    public void playNext() {
        if (mIndex >= 0) {
            mIndex = (mIndex + 1) % mPlayList.size();
            playCurrent();
        }
    }

    public void playPre() {
        if (mIndex >= 0) {
            mIndex = (mIndex + mPlayList.size() - 1) % mPlayList.size();
            playCurrent();
        }
    }

    /**
     * Opens the app's screen; the stand-in has none, so it only remembers that it was asked to.
     */
    public void launchApp(boolean show) {
        mAppShown = show;
    }

    /** Whether the app's screen was last asked to show (and the app has not quit since). */
    public boolean isAppShown() {
        return mAppShown;
    }

    /**
     * The app quits, so playback stops.
     */
    public void exitApp() {
        mAppShown = false;
        pause();
    }

    public void onDestroy() {
        mListener = null;
    }

    private void playCurrent() {
        SearchData data = mPlayList.get(mIndex);
        mPlaying = true;
        report(new Music(data.id, data.albumName, data.name), true, null);
    }

    /**
     * Tells the listener, on the main thread: the new item if any, then the error or the state.
     */
    private void report(final Music music, final boolean playing, final ErrorInfo error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayStateListener listener = mListener;
                if (listener == null) {
                    return;
                }
                try {
                    if (music != null) {
                        listener.onPlayMusic(music);
                    }
                    if (error != null) {
                        listener.onError(error);
                    } else if (playing) {
                        listener.onPlaying();
                    } else {
                        listener.onPause();
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "play state", e);
                }
            }
        });
    }
}
