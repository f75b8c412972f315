/*
 * Shows either a shutdown countdown or a startup warning, depending on the "flag" extra. In
 * shutdown mode OutTimeThread ticks once a second, posting to mHandler, which shows downTime. At
 * zero it calls shutdown, which runs "reboot -p" through AppUtil.execShell. Cancelling, shutting
 * down now and onStop all set the volatile isStop flag to end the loop. The startup view has a
 * confirm button and a no-hint checkbox saved under the "start_up_no_hint" preference.
 */
package com.zenvarex.roados.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentFrameLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnedex.common.utils.SharePreferenceUtil;
import com.zenvarex.roados.R;
import com.zenvarex.roados.RoadApplication;
import com.zenvarex.roados.util.AppUtil;

public class ShutDownActivity extends Activity {

    private static final int HANDLER_TIME_COUNT_DOWN = 1;
    @Bind(R.id.text_countdown)
    TextView mTextCountdown;
    @Bind(R.id.fl_shut_down_warn)
    PercentFrameLayout mFlShutDownWarn;
    @Bind(R.id.fl_startup_warn)
    PercentFrameLayout mFlStartupWarn;
    @Bind(R.id.image_no_hint)
    ImageView mImageNoHint;
    /**
     * Seconds left. The worker thread decrements it and the handler reads it for display.
     */
    private int downTime = 30;
    /**
     * Volatile because the UI thread sets it and the worker loop reads it.
     */
    private volatile boolean isStop = false;
    private String flag = "";
    /**
     * Always starts false, whatever value is stored, and each tap flips it.
     */
    private boolean isNoHint = false;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_TIME_COUNT_DOWN:
                    mTextCountdown.setText(downTime + "");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shut_down);
        // Must follow setContentView so the generated binder can find the views.
        ButterKnife.bind(this);
        flag = getIntent().getStringExtra("flag");
        // Only the exact value "shutdown" starts the countdown; any other value shows the startup
        // warning.
        if (flag.equals("shutdown")) {
            showShutdownView();
            OutTimeThread outTimeThread = new OutTimeThread();
            outTimeThread.start();
        }else {
            showStartupView();
        }
    }

    @OnClick(R.id.btn_shutdown_cancel)
    public void clickBtnShutdownCanel() {
        // Setting the flag before finishing ends the worker loop at its next check.
        isStop = true;
        finish();
    }

    @OnClick(R.id.btn_shutdown_now)
    public void clickBtnShutdownNow() {
        shutdown();
    }

    @OnClick(R.id.btn_warn_sure)
    public void clickBtnWarnSure() {
        finish();
    }

    @OnClick(R.id.ll_no_hint)
    public void onViewClicked() {
        // Each tap flips the state, swaps the checkbox image and writes the preference right away.
        if (isNoHint) {
            isNoHint = false;
            mImageNoHint.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.check_no_hint_no));
            SharePreferenceUtil.getInstance(RoadApplication.getInstance()).setBooleanValue("start_up_no_hint",false);
        } else {
            isNoHint = true;
            mImageNoHint.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.check_no_hint_yes));
            SharePreferenceUtil.getInstance(RoadApplication.getInstance()).setBooleanValue("start_up_no_hint",true);
        }
    }

    /**
     * Each pass shows the value, checks for zero, sleeps one second, then decrements. Starting at
     * 30, it shows 30 down to 0 and calls shutdown about 30 seconds in; after that isStop ends the
     * loop.
     */
    private class OutTimeThread extends Thread {

        public void run() {
            while (!isStop) {
                // Goes through the handler so the TextView is updated on the main thread.
                mHandler.sendEmptyMessage(HANDLER_TIME_COUNT_DOWN);
                if (downTime == 0) {
                    isStop = true;
                    shutdown();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                downTime--;

            }

        }
    }

    private void showShutdownView() {
        mFlShutDownWarn.setVisibility(View.VISIBLE);
        mFlStartupWarn.setVisibility(View.GONE);
    }
    private void showStartupView() {
        mFlShutDownWarn.setVisibility(View.GONE);
        mFlStartupWarn.setVisibility(View.VISIBLE);
    }

    private void shutdown() {
        // Set first so the countdown thread stops on its next check. "reboot -p" is the power-off
        // form of the reboot command.
        isStop = true;
        AppUtil.execShell("reboot -p");
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels the countdown and closes the activity, so a hidden countdown
        // never shuts the device down.
        isStop = true;
        finish();
    }


}
