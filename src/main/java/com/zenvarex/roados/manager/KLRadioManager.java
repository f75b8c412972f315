/*
 * Plays network radio through the Kaola client API as one NetRadioManager implementation. The
 * constructor initializes the client and attaches a play-state listener. playKeyWord starts an
 * asynchronous search whose first hit is played. Transport calls forward directly to the client.
 * Play-state callbacks are relayed to at most one registered NetRadioListener, with track info
 * reported only when the audio id changes.
 */
package com.zenvarex.roados.manager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.kaolafm.sdk.client.ErrorInfo;
import com.kaolafm.sdk.client.KLClientAPI;
import com.kaolafm.sdk.client.Music;
import com.kaolafm.sdk.client.PlayStateListener;
import com.kaolafm.sdk.client.SearchData;
import com.kaolafm.sdk.client.SearchResultV2;

import java.util.List;

public class KLRadioManager extends NetRadioManager{

    private static final String TAG = "KLRadioManager";

    /**
     * Id of the last track reported to the listener; it starts at 0.
     */
    private long audioId;

    /**
     * Only one listener is kept; registering another replaces it.
     */
    private NetRadioListener mRadioListener;

    public KLRadioManager(Context context){
        KLClientAPI.getInstance().init(context, "auto");
        // Field initializers run before the constructor body, so mPlayStateListener is already
        // non-null here.
        KLClientAPI.getInstance().setPlayListener(mPlayStateListener);
    }

    @Override
    public void playKeyWord(String keyWord) {
        // Returns at once; the results arrive later in mSearchResultV2.
        KLClientAPI.getInstance().searchAll(keyWord, mSearchResultV2);
    }

    @Override
    public void registerListenter(NetRadioListener l) {
        mRadioListener = l;
    }

    @Override
    public void unRegisterListenter() {
        mRadioListener = null;
    }

    @Override
    public void goHome() {
        KLClientAPI.getInstance().launchApp(true);
    }

    @Override
    public void play() {
        KLClientAPI.getInstance().play();
    }

    @Override
    public void pause() {
        KLClientAPI.getInstance().pause();
    }

    @Override
    public void next() {
        KLClientAPI.getInstance().playNext();
    }

    @Override
    public void prev() {
        KLClientAPI.getInstance().playPre();
    }

    @Override
    public void stop() {
        KLClientAPI.getInstance().exitApp();
    }

    @Override
    public void destory() {
        KLClientAPI.getInstance().onDestroy();
    }

    private SearchResultV2 mSearchResultV2 = new SearchResultV2() {
        @Override
        public void onSuccess(final List<SearchData> list) throws RemoteException {
            // Only the first hit is played; an empty result list plays nothing and is not
            // reported.
            if(list.size()>0){
                KLClientAPI.getInstance().play(list.get(0));
            }
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) throws RemoteException {
            Log.e(TAG, "err=" + errorInfo.errCode);
        }
    };

    private PlayStateListener mPlayStateListener = new PlayStateListener() {
        @Override
        public void onStartPrepare() throws RemoteException {

        }

        @Override
        public void onPlaying() throws RemoteException {
            // Events that arrive with no listener registered are dropped.
            if(mRadioListener!=null){
                Log.e(TAG, "onPlaying");
                mRadioListener.onPlayStatus(NetRadioListener.RadioState.PLAY);
            }
        }

        @Override
        public void onProgress(long l) throws RemoteException {

        }

        @Override
        public void onPause() throws RemoteException {
            Log.e(TAG, "onPause");
            if(mRadioListener!=null){
                mRadioListener.onPlayStatus(NetRadioListener.RadioState.PAUSE);
            }
        }

        @Override
        public void onPlayMusic(final Music music) throws RemoteException {
            // audioId is updated only while a listener is present, so a track that started with no
            // listener is still reported on the next onPlayMusic after one registers.
            if(music.audioId != audioId){
                if(mRadioListener!=null){
                    audioId = music.audioId;
                    mRadioListener.onPlayInfo(music.albumName, music.audioName);
                }
            }
        }

        @Override
        public void onCompleted() throws RemoteException {

        }

        @Override
        public void onError(ErrorInfo errorInfo) throws RemoteException {
            if(mRadioListener!=null) {
                mRadioListener.onPlayStatus(NetRadioListener.RadioState.ERROR);
            }
        }
    };

}
