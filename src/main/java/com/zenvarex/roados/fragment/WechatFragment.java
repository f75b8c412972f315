/*
 * Shows either a not-signed-in image or a list of contact updates received from an external
 * service. A WechatBindEvent from EventBus triggers binding to that service by action and package.
 * Once connected, a listener is registered whose callbacks arrive off the main thread and are
 * forwarded through mHandler to refresh the adapter or return to the not-signed-in view. Views,
 * EventBus registration, queued messages and the service binding are released in onDestroyView.
 * Clicking either of two layout items opens the app of the service package.
 */
package com.zenvarex.roados.fragment;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnedex.common.utils.Logcat;
import com.elnedex.xccl.ContactInfo;
import com.elnedex.xccl.IWechatListener;
import com.elnedex.xccl.IWechatService;
import com.zenvarex.roados.R;
import com.zenvarex.roados.adapter.WechatNewsAdapter;
import com.zenvarex.roados.event.WechatBindEvent;
import com.zenvarex.roados.ui.EmptyRecyclerView;
import com.zenvarex.roados.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatFragment extends Fragment {
    private static final String TAG = "WechatFragment";
    private Context mContext;

    /**
     * These four fields are filled by the view binder during ButterKnife.bind and set back to null
     * by ButterKnife.unbind.
     */
    @Bind(R.id.recycler_wechat_news)
    EmptyRecyclerView mRecyclerWechatNews;
    @Bind(R.id.image_none_sign_in)
    ImageView mImageNoneSignIn;
    @Bind(R.id.text_empty_hint)
    TextView mTextEmptyHint;
    @Bind(R.id.fl_wechat_news)
    FrameLayout mFlWechatNews;

    /**
     * Replaced by reference with each list the service sends, and cleared on sign-out.
     */
    private List<ContactInfo> mContactInfos = new ArrayList<>();

    private WechatNewsAdapter mWechatNewsAdapter;

    private IWechatService mIWechatService;
    /**
     * Set as soon as bindService is called, not when the connection completes; onDestroyView uses
     * it to decide whether to unbind.
     */
    private boolean isBound = false;

    /**
     * Message codes handled by mHandler on its own thread.
     */
    private static final int HANDLER_UPDATE_NEWS = 103;
    private static final int HANDLER_NO_SIGN_VIEW = 104;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logcat.d(TAG, ">>>>>>817");
        View view = inflater.inflate(R.layout.fragment_wechat, container, false);
        // Binding has to come before initView and showNoneSignInView, because both use the bound
        // view fields.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        initView();
        // The fragment always starts in the not-signed-in state, until a bind event arrives.
        showNoneSignInView();
        // Registered only after the views are ready, because the event handler changes their
        // visibility.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerWechatNews.setLayoutManager(layoutManager);
        mRecyclerWechatNews.setVerticalScrollBarEnabled(false);
        mRecyclerWechatNews.setHasFixedSize(true);
        // The adapter starts without data; rows arrive only through HANDLER_UPDATE_NEWS messages.
        mWechatNewsAdapter = new WechatNewsAdapter();
        mRecyclerWechatNews.setEmptyView(mTextEmptyHint);
        mRecyclerWechatNews.setAdapter(mWechatNewsAdapter);

    }

    private static final String WECHAT_PACKAGE = "com.elnedex.xccl";
    private static final String AIDL_WECHAT_ACTION = "com.xccl.vehiclewechat.service.WechatNewService";

    private void showNoneSignInView() {
        mImageNoneSignIn.setVisibility(View.VISIBLE);
        mFlWechatNews.setVisibility(View.GONE);
    }

    private void showWechatNewsView() {
        mImageNoneSignIn.setVisibility(View.GONE);
        mFlWechatNews.setVisibility(View.VISIBLE);
    }

    /**
     * Delivered on the main thread because it changes view visibility. Events with isGoBind false
     * are ignored, and each true event calls bindService again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatNewsEvent(WechatBindEvent event) {
        if (event.isGoBind()) {
            bindWechatAidlService();
            showWechatNewsView();
        }
    }

    private void bindWechatAidlService() {
        Intent intent = new Intent();
        intent.setAction(AIDL_WECHAT_ACTION);
        // Setting the package makes the intent explicit, which Android requires for bindService on
        // newer versions; BIND_AUTO_CREATE starts the service if it is not already running.
        intent.setPackage(WECHAT_PACKAGE);
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        isBound = true;
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //登陆成功，绑定成功
            mIWechatService = IWechatService.Stub.asInterface(service);
            Logcat.d(TAG, ">>>>>>817,mIWechatService=" + mIWechatService);
            try {
                // If registration throws, the error is only printed, and no updates will arrive
                // for this connection.
                mIWechatService.register(mIWechatListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //服务断开时调用
            Logcat.d(TAG, ">>>>>>817");
            // Only the reference is dropped; the binding and isBound stay as they were, so
            // onDestroyView still unbinds.
            mIWechatService = null;
        }
    };

    private IWechatListener mIWechatListener = new IWechatListener.Stub() {

        //微信同步联系人，刷新页面
        @Override
        public void onUpdateWechatNews(List<ContactInfo> contactInfos) throws RemoteException {
            // Null lists are ignored. The posted list is a fresh ArrayList copy, so the adapter
            // gets its own list rather than mContactInfos.
            if (contactInfos != null) {
                mContactInfos = contactInfos;
                // Listener callbacks run on a binder thread, so the adapter update is posted to
                // mHandler instead of being done here.
                mHandler.obtainMessage(HANDLER_UPDATE_NEWS, new ArrayList<>(contactInfos)).sendToTarget();
            }
        }

        @Override
        public void onWechatSignOut() throws RemoteException {
            //微信退出登录,界面变成未登录状态；解绑Service
            mIWechatService.unregister(mIWechatListener);
            mContext.unbindService(mServiceConnection);
            isBound = false;
            //清楚数据
            if (mContactInfos != null) {
                mContactInfos.clear();
            }
            // The switch back to the not-signed-in view is posted rather than done directly,
            // because this runs on a binder thread.
            mHandler.sendEmptyMessage(HANDLER_NO_SIGN_VIEW);
        }
    };

    /**
     * A Handler built with no Looper attaches to the looper of the thread that constructs the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_UPDATE_NEWS:
                    // The cast matches what onUpdateWechatNews posts, which is always an ArrayList
                    // of ContactInfo.
                    mWechatNewsAdapter.updateView((List<ContactInfo>) msg.obj);
                    break;
                case HANDLER_NO_SIGN_VIEW:
                    showNoneSignInView();
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.ll_wechat_item, R.id.rl_wechat_main_view})
    public void onViewClicked(View view) {
        // Both ids lead to the same action: opening the app of WECHAT_PACKAGE.
        switch (view.getId()) {
            case R.id.ll_wechat_item:
                AppUtil.openApp(mContext, WECHAT_PACKAGE);
                break;
            case R.id.rl_wechat_main_view:
                AppUtil.openApp(mContext, WECHAT_PACKAGE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logcat.d(TAG, ">>>>>>817");
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Clearing pending messages stops handleMessage from touching views that unbind has just
        // set to null.
        mHandler.removeCallbacksAndMessages(null);
        // Unregistering needs a live connection, but unbinding depends only on bindService having
        // been called.
        if (isBound) {
            if (mIWechatService != null) {
                try {
                    mIWechatService.unregister(mIWechatListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mContext.unbindService(mServiceConnection);
        }
    }
}
