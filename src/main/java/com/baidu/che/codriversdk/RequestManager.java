package com.baidu.che.codriversdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The link to the voice host: binds its service, sends it requests and hands its requests to the
 * handler registered under their name.
 */
public class RequestManager implements INoProguard {

    private static final String TAG = "RequestManager";
    /** The voice host's service is bound with this action in this package. */
    public static final String SERVICE_ACTION = "com.baidu.che.codriver.REMOTE_SERVICE";
    public static final String SERVICE_PACKAGE = "com.baidu.che.codriver";

    private static class Holder {
        private static RequestManager instance = new RequestManager();
    }

    public static RequestManager getInstance() {
        return Holder.instance;
    }

    /** Host requests come on a binder thread; handlers run on the main thread. */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, RequestHandler> mHandlers = new ConcurrentHashMap<String, RequestHandler>();
    private volatile IRemoteService mService;

    private final IRemoteClient.Stub mClient = new IRemoteClient.Stub() {
        @Override
        public String onRequest(final String name, final String module, final String arg) {
            final RequestHandler handler = mHandlers.get(name);
            if (handler == null) {
                LogUtil.d(TAG, "no handler for " + name);
                return null;
            }
            // The handler runs later, so no answer goes back to the host.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onRequest(name, module, arg);
                }
            });
            return null;
        }
    };

    public static Intent getServiceIntent() {
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        return intent;
    }

    public void init(Context context, final InitListener listener) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IRemoteService service = IRemoteService.Stub.asInterface(binder);
                if (service == null) {
                    // No host answered the bind.
                    LogUtil.d(TAG, "voice host gave no binder");
                    mService = null;
                    return;
                }
                try {
                    service.registerClient(mClient);
                } catch (RemoteException e) {
                    LogUtil.d(TAG, "registerClient failed: " + e);
                    return;
                }
                mService = service;
                listener.onConnectedToRemote();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
                listener.onDisconnectedToRemote();
            }
        };
        boolean bound = context.getApplicationContext().bindService(getServiceIntent(), connection,
                Context.BIND_AUTO_CREATE);
        LogUtil.d(TAG, "bind voice host: " + bound);
    }

    /**
     * Sends a request to the host. Returns its answer, or null when not connected.
     */
    public String sendRequest(String name, String module, String arg) {
        IRemoteService service = mService;
        if (service == null) {
            LogUtil.d(TAG, "not connected, dropped " + name + " " + module);
            return null;
        }
        try {
            return service.sendRequest(name, module, arg);
        } catch (RemoteException e) {
            LogUtil.d(TAG, "sendRequest failed: " + e);
            return null;
        }
    }

    /** Host requests named name go to handler; a later handler replaces an earlier one. */
    public void addCommandHandler(String name, RequestHandler handler) {
        mHandlers.put(name, handler);
    }

    public interface RequestHandler extends INoProguard {
        String onRequest(String name, String module, String arg);
    }
}
