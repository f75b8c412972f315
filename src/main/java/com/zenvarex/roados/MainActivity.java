/*
 * Hosts the home screen: a two-page pager with a row of indicator dots, a status bar fragment and
 * an apps fragment taken from the layout. onCreate registers for skin changes and two broadcast
 * actions and hooks brightness changes from MediaManager, then builds the status bar, pages and
 * dots in that order; onDestroy undoes the binding, receiver and skin registration. Both the
 * broadcast and the listener send brightness values to setLightValue. Page selection keeps
 * mCurrPageIndex and the selected dot in step. Resume and stop post events that hide or show a
 * floating switch, and the first resume may schedule a startup warning.
 */
package com.zenvarex.roados;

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
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.che.codriversdk.manager.CdAsrManager;
import com.elnedex.common.utils.Logcat;
import com.elnedex.common.utils.SharePreferenceUtil;
import com.zenvarex.roados.adapter.MainAdapter;
import com.zenvarex.roados.event.FloatSwitchEvent;
import com.zenvarex.roados.fragment.AppsFragment;
import com.zenvarex.roados.manager.MediaManager;
import com.zenvarex.roados.ui.MainViewPager;
import com.zenvarex.roados.util.AppUtil;
import com.zenvarex.roados.util.Contanst;
import com.zenvarex.statusbar.StatusBarFragment;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends FragmentActivity
{
    @Bind(R.id.mainViewpager)
    MainViewPager mMainViewpager;
    @Bind(R.id.llPointGroup)
    LinearLayout mPointGroup;

    /**
     * Number of dots built by initPointView; keep it equal to the two pages added in initMainView
     * so each page has one dot.
     */
    private int mPageCount = 2;
    /**
     * Page shown at start and the last selected page; written by onPageSelected and read when
     * marking the selected dot.
     */
    private int mCurrPageIndex = 0;
    private ImageView[] mPointView;
    private final ArrayList<View> mListLayout = new ArrayList<>();
    private StatusBarFragment mStatusFragment;
    private AppsFragment mAppsFragment;

    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout thirdLayout;

    /**
     * Guards showStartUpWarn so the preference check and delayed message happen at most once per
     * activity instance, not on every resume.
     */
    private boolean isShowHintAlready = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().register(this);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView because the binder looks up the pager and dot group
        // in the inflated layout; initMainView and initPointView below depend on those fields.
        ButterKnife.bind(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvarex.open.dueros");
        intentFilter.addAction("com.zenvarex.light.controller");
        // Registered here and unregistered in onDestroy; mReceiver.onReceive tells the two actions
        // apart.
        registerReceiver(mReceiver, intentFilter);
        MediaManager.getInstance().setLightListener(new MediaManager.LightListener() {
            @Override
            public void onLightChange(int value) {
                setLightValue(value);
            }
        });

        // The apps fragment is declared in the layout, so it can be found only after
        // setContentView; onActivityResult repeats the lookup if this yields null.
        mAppsFragment = (AppsFragment) getFragmentManager().findFragmentById(R.id.main_fagment_apps);

        setStatusBarFragment();
        initMainView();
        initPointView();

        Logcat.e("zr_log", "onCreate");
    }

    private void setStatusBarFragment() {
        FragmentManager manager = this.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        mStatusFragment = new StatusBarFragment();
        mStatusFragment.setState(true);
        // replace puts a new StatusBarFragment in the container on each creation, and commit
        // schedules the transaction rather than running it at once.
        transaction.replace(R.id.status_bar_layout, mStatusFragment);
        transaction.commit();
    }

    private void initMainView() {
        // The pager is passed only for layout params with attach set to false; the views go into
        // mListLayout in order, so firstLayout is page 0.
        firstLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pager_first, mMainViewpager, false);
        secondLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pager_second, mMainViewpager, false);

        mListLayout.add(firstLayout);
        mListLayout.add(secondLayout);

        MainAdapter mainPagerAdapter = new MainAdapter(mListLayout);
        mMainViewpager.setAdapter(mainPagerAdapter);// 设置 mMainViewpager Adapter
        // A limit of 2 keeps both pages alive while either is shown, so neither is rebuilt when
        // swiping.
        mMainViewpager.setOffscreenPageLimit(2);
        mMainViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrPageIndex = position;// 把当前界面显示位置传输
                updatePoint();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // With index 0 this shows the first page; the dots are created afterwards in initPointView
        // from the same index.
        mMainViewpager.setCurrentItem(mCurrPageIndex);
    }

    /**
     * Sends the flag through the default EventBus: false is posted while this activity is resumed
     * and true once it stops.
     */
    private void floatSwitchShow(boolean isShow) {
        FloatSwitchEvent event = new FloatSwitchEvent();
        event.setShow(isShow);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logcat.d("test", ">>>>>>1013,");
        floatSwitchShow(false);
        showStartUpWarn();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logcat.d("test", ">>>>>>1013,");
        floatSwitchShow(true);
    }

    public void setLightValue(int value) {
        // Writes the value unchanged to the system brightness setting, then notifies observers of
        // that setting's URI so they see the change; no range check is made here.
        Uri uri = Settings.System.getUriFor ("screen_brightness");
        Settings.System.putInt(getContentResolver(), "screen_brightness", value);
        getContentResolver().notifyChange(uri, null);

    }

    private void showStartUpWarn() {
        if (!isShowHintAlready) {
            // The flag is set before the preference is read, so even when no hint is due the check
            // is not repeated on later resumes.
            isShowHintAlready = true;
            boolean isNoHint = SharePreferenceUtil.getInstance(RoadApplication.getInstance()).getBooleanValue("start_up_no_hint", false);
            if (!isNoHint) {
                // The stored flag defaults to false, so unless it was saved as true, message 101
                // reaches mHandler after 300 ms and starts the warning with the "startup"
                // argument.
                mHandler.sendEmptyMessageDelayed(101, 300);
            }
        }
    }

    /**
     * Handles messages on the thread that created the activity; any what value other than 101 is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101://启动警告
                    AppUtil.startWarnActivity(RoadApplication.getInstance(), "startup");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears mMainViewpager and mPointGroup, so nothing may use them after this
        // point.
        ButterKnife.unbind(this);
        unregisterReceiver(mReceiver);
        SkinManager.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() { // 屏蔽返回键，不做任何操作
    }

    /**** 创建指示点 ****/
    private void initPointView() {
        // Clearing first avoids duplicate dots if this runs again; the array then holds exactly
        // mPageCount dots in page order.
        mPointGroup.removeAllViews();
        mPointView = new ImageView[mPageCount];

        for (int i = 0; i < mPageCount; i++) {
            ImageView img = new ImageView(this);
            // Each dot is 16 by 16 pixels with 10 pixels of margin on each side; only the current
            // page's dot starts selected, and how that looks depends on the index_bg drawable.
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(16, 16);
            mLayoutParams.setMargins(10, 0, 10, 0);
            img.setLayoutParams(mLayoutParams);
            img.setImageResource(R.drawable.index_bg);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mCurrPageIndex == i) {
                img.setSelected(true);
            }
            mPointView[i] = img;
            mPointGroup.addView(img);
        }
    }

    private void updatePoint() {
        // For example, selecting page 1 makes dot 0 unselected and dot 1 selected; the null check
        // covers calls made before initPointView has run.
        if (mPointView != null && mPointView.length > 0) {
            for (int i = 0; i < mPointView.length; i++) {
                mPointView[i].setSelected(mCurrPageIndex == i);
            }
        }
    }

    // 监听广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first action opens the CdAsrManager dialog; the second reads the value extra,
            // using 0 when it is absent, and applies it as screen brightness.
            if(intent.getAction().equals("com.zenvarex.open.dueros")){// 小度音响
                CdAsrManager.getInstance().openDialog();
            }else if ("com.zenvarex.light.controller".equals(intent.getAction())) { // 监听应用中亮度改变
                int bright = intent.getIntExtra("value", 0);
                setLightValue(bright);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with resultCode equal to Contanst.CODE_APP_RESULT and non-null data are
        // forwarded; the request code is not checked, so any returning activity with that code
        // updates the apps fragment.
        if (resultCode == Contanst.CODE_APP_RESULT && data != null) {
            if (mAppsFragment == null) {
                mAppsFragment = (AppsFragment) getFragmentManager().findFragmentById(R.id.main_fagment_apps);
            }
            mAppsFragment.updateAppData(data);
        }

    }
}
