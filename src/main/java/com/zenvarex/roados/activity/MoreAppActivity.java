/*
 * Shows installed apps in a grid, loads them off the main thread, and reacts to taps by launching
 * an app, returning a pick to the caller, or starting an uninstall. getData and updateData query
 * AppInfoProvider on worker threads and post the lists to mHandler, which builds or refreshes the
 * AppManagerAdapter on the main thread. The grid shows either the main list or, when that list is
 * null or the "more" entry is chosen, the full list, and isALL records which one is shown. Package
 * added and removed broadcasts reload the current list. Long press turns on the adapter's deleting
 * mode, and back or onStop turns it off.
 */
package com.zenvarex.roados.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.baidu.che.codriversdk.LogUtil;
import com.zenvarex.roados.R;
import com.zenvarex.roados.adapter.AppManagerAdapter;
import com.zenvarex.roados.models.AppInfo;
import com.zenvarex.roados.util.AppInfoProvider;
import com.zenvarex.roados.util.Contanst;
import com.zenvarex.roados.util.MusicUtil;
import com.zenvarex.statusbar.StatusBarFragment;
import com.zhy.changeskin.SkinManager;

import java.util.List;

public class MoreAppActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = "MoreAppActivity";

    private StatusBarFragment mStatusFragment;
    private GridView mAllAppGview;
    private AppManagerAdapter mAppAdapter;
    private Context mContext;
    /**
     * Full app list from the first load; mAllAppList is what the grid shows and what every tap
     * position indexes into.
     */
    private List<AppInfo> mFullAppList;
    private List<AppInfo> mAllAppList;
    /**
     * Set from the IS_ADD extra: taps return the chosen app to the caller instead of launching it.
     */
    private boolean isAdd = false;
    /**
     * True once the full list is shown, so later reloads query the full list instead of the main
     * list.
     */
    private boolean isALL = false;
    private boolean isDEL = true;

    /**
     * Message codes sent from worker threads, so adapter and view work runs on the main thread
     * that created mHandler.
     */
    private static final int GET_ALLAPP = 0;
    private static final int UPDATE_ALLAPP = 1;
    private static final int FINSH_ACTIVITY = 2;
    private static final int MSG_DELE = 3;

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_ALLAPP:
                    // The adapter and the item listeners exist only from here on, so no tap can
                    // reach the handlers before the first load ends.
                    mAppAdapter = new AppManagerAdapter(mContext, mAllAppList);
                    mAllAppGview.setAdapter(mAppAdapter);
                    mAllAppGview.setOnItemClickListener(MoreAppActivity.this);
                    mAllAppGview
                            .setOnItemLongClickListener(MoreAppActivity.this);
                    break;

                case UPDATE_ALLAPP:
                    mAllAppList = (List<AppInfo>) msg.obj;
                    mAppAdapter.setAppInfos(mAllAppList);
                    mAppAdapter.notifyDataSetChanged();
                    break;

                case FINSH_ACTIVITY:
                    // setResult has already run in the add-mode branch, so the result leaves with
                    // this finish.
                    finish();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private AppInfoProvider mProvider;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        SkinManager.getInstance().register(this);
        setContentView(R.layout.activity_more);
        setDefaultFragment();
        initView();
    }

    private void initView() {
        mContext = this;
        mAllAppGview = (GridView) findViewById(R.id.gv_allapp);
        isAdd = getIntent().getBooleanExtra("IS_ADD", false);
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, and without this scheme the filter would
        // not match them.
        filter.addDataScheme("package");
        // Unregistered in onDestroy.
        registerReceiver(receiver, filter);
        getData();
    }

    private void setDefaultFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mStatusFragment = new StatusBarFragment();
        transaction.replace(R.id.status_app_layout, mStatusFragment);
        transaction.commit();
    }

    /**
     * Runs both queries on a worker thread. A null main list falls back to the full list and sets
     * isALL, so updateData keeps reloading the full list. Then GET_ALLAPP is posted to build the
     * adapter.
     */
    public void getData() {
        new Thread() {
            public void run() {
                mProvider = new AppInfoProvider(MoreAppActivity.this);
                mAllAppList = mProvider.queryMainList();
                mFullAppList = mProvider.queryAppInfo();
                if (mAllAppList == null) {
                    mAllAppList = mFullAppList;
                    isALL = true;
                }
                LogUtil.d(TAG, "GET_ALLAPP_size()：" + mAllAppList.size());
                mHandler.sendEmptyMessage(GET_ALLAPP);
            }
        }.start();
    }

    /**
     * Reloads only the list that isALL selects, so a package change keeps the user on the same
     * view.
     */
    private void updateData() {

        new Thread() {
            public void run() {
                mProvider = new AppInfoProvider(MoreAppActivity.this);
                List<AppInfo> list;
                if (isALL) {
                    list = mProvider.queryAppInfo();
                } else {
                    list = mProvider.queryMainList();
                }
                // Handed over with the message: the grid and its taps switch lists together.
                mHandler.obtainMessage(UPDATE_ALLAPP, list).sendToTarget();
            }
        }.start();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts before the first load are ignored, because UPDATE_ALLAPP calls methods on
            // the adapter.
            if (mAppAdapter != null) {
                updateData();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Checks run in this order: the "more" entry, add mode, normal launch, then the deleting-mode
     * cases. So in add mode a tap always returns a pick, even while deleting.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (mAppAdapter != null) {
            // This package name marks a grid entry that switches to the full list rather than
            // launching anything.
            if (mAllAppList.get(position).getPackageName()
                    .equals("com.zenvarex.roados.more.app")) {
                isALL = true;
                updateData();

            } else if (isAdd) {

                AppInfo appInfo = mAllAppList.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("app_name", appInfo.getAppName());
                bundle.putString("package_name", appInfo.getPackageName());
                intent.putExtras(bundle);
                setResult(Contanst.CODE_APP_RESULT, intent);
                mHandler.sendEmptyMessage(FINSH_ACTIVITY);

            } else if (!mAppAdapter.isDeleting()) {
                Intent intent = mAllAppList.get(position).getIntent();
                String packageName = mAllAppList.get(position).getPackageName();
                // This one package is opened through MusicUtil.QQMusic.open instead of through its
                // launch intent.
                if (!TextUtils.isEmpty(packageName) && packageName.equals("com.tencent.qqmusiccar")) {
                    MusicUtil.QQMusic.open();
                } else {
                    // Required because the app may not start in this activity's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else if (!mAllAppList.get(position).isSystem()) {
                // For example, the package com.example.app gives "package:com.example.app", which
                // ACTION_DELETE uses to pick what to uninstall.
                String packageUriText = "package:"
                        + mAllAppList.get(position).getPackageName();

                Uri packageURI = Uri.parse(packageUriText);
                Intent delectIntent = new Intent();
                delectIntent.setAction(Intent.ACTION_DELETE);
                delectIntent.setData(packageURI);
                // The grid is not refreshed through this request; the ACTION_PACKAGE_REMOVED
                // broadcast triggers updateData.
                startActivityForResult(delectIntent, 0);
            } else if (mAllAppList.get(position).isSystem()) {
                showToast("该应用不可卸载！");
            }

        }

    }

    /**
     * Shares the first two branches with a tap; otherwise it enters deleting mode. Returning true
     * consumes the press, so no tap is also sent.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (mAllAppList.get(position).getPackageName()
                .equals("com.zenvarex.roados.more.app")) {
            isALL = true;
            updateData();

        } else if (isAdd) {

            AppInfo appInfo = mAllAppList.get(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("app_name", appInfo.getAppName());
            bundle.putString("package_name", appInfo.getPackageName());
            intent.putExtras(bundle);
            setResult(Contanst.CODE_APP_RESULT, intent);
            mHandler.sendEmptyMessage(FINSH_ACTIVITY);

        } else {
            mAppAdapter.setDeleting(true);
            mAppAdapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
        if (receiver != null) {
            // Nulling the field after unregistering keeps a later onDestroy from unregistering
            // twice.
            unregisterReceiver(receiver);
            receiver = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen drops deleting mode, so the grid comes back in its normal state.
        if (mAppAdapter != null && mAppAdapter.isDeleting()) {
            mAppAdapter.setDeleting(false);
            mAppAdapter.notifyDataSetChanged();
        }
    }

    // 按back键处理
    @Override
    public void onBackPressed() {
        // The first back press only leaves deleting mode; a second one closes the activity.
        if (mAppAdapter != null && mAppAdapter.isDeleting()) {
            mAppAdapter.setDeleting(false);
            mAppAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reuses one Toast, so rapid messages replace the text instead of queuing behind each other.
     */
    public void showToast(String content) {

        if (toast == null) {
            toast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);

        }
        toast.show();
    }

}
