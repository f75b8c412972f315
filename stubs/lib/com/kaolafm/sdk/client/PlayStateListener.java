// Stand-in for the Kaola radio client SDK's PlayStateListener, written for this project from its callers.
package com.kaolafm.sdk.client;

import android.os.RemoteException;

/**
 * Play state of the radio app, on the main thread.
 */
public interface PlayStateListener {

    void onStartPrepare() throws RemoteException;

    void onPlaying() throws RemoteException;

    void onProgress(long position) throws RemoteException;

    void onPause() throws RemoteException;

    void onPlayMusic(Music music) throws RemoteException;

    void onCompleted() throws RemoteException;

    void onError(ErrorInfo errorInfo) throws RemoteException;
}
