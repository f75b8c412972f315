// Stands in for the news service of the car's WeChat app (com.elnedex.xccl, action
// com.xccl.vehiclewechat.service.WechatNewService): keeps the registered listeners and sends
// them news lists and sign-out as the real app would.
package stubs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.elnedex.xccl.ContactInfo;
import com.elnedex.xccl.IWechatListener;
import com.elnedex.xccl.IWechatService;

import java.util.ArrayList;
import java.util.List;

public class WechatService extends Service {
    private final List<IWechatListener> mListeners = new ArrayList<>();

    private final IWechatService.Stub mBinder = new IWechatService.Stub() {
        @Override
        public void register(IWechatListener listener) {
            synchronized (mListeners) {
                mListeners.add(listener);
            }
        }

        @Override
        public void unregister(IWechatListener listener) {
            synchronized (mListeners) {
                mListeners.remove(listener);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Copy of the registered listeners. */
    public List<IWechatListener> getListeners() {
        synchronized (mListeners) {
            return new ArrayList<>(mListeners);
        }
    }

    public void sendNews(List<ContactInfo> news) {
        // getListeners() is a copy, since a listener may unregister while it is called. Each
        // listener gets its own list, as it would from a real binder call.
        for (IWechatListener listener : getListeners()) {
            try {
                listener.onUpdateWechatNews(new ArrayList<>(news));
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void signOut() {
        for (IWechatListener listener : getListeners()) {
            try {
                listener.onWechatSignOut();
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
