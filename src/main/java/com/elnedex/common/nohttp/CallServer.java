package com.elnedex.common.nohttp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's one request queue: requests run in turn on one background thread and the listener
 * hears the outcome on the main thread.
 */
public class CallServer {

    private static CallServer sInstance;

    private final ExecutorService mQueue = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "CallServer");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized CallServer getRequestInstance() {
        if (sInstance == null) {
            sInstance = new CallServer();
        }
        return sInstance;
    }

    /**
     * Queues the request. what is handed back to the listener; a null listener drops the
     * outcome. With canCancel the outcome is dropped when the activity is finishing by then.
     * isLoading (a loading dialog) is not used: every caller passes false.
     */
    public <T> void add(final Activity activity, final int what, final Request<T> request,
                        final HttpListener<T> listener, final boolean canCancel, boolean isLoading) {
        mQueue.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = NoHttp.startRequestSync(request);
                if (listener == null) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canCancel && activity != null && activity.isFinishing()) {
                            return;
                        }
                        if (response.getException() == null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                    }
                });
            }
        });
    }
}
