/*
 * Runs a small draggable floating button in its own window. onCreate registers with EventBus, then
 * builds the window parameters, then inflates the button, so both exist before any event reaches
 * showSwitch or hideSwitch. A FloatSwitchEvent adds or removes the window, but only while showing
 * is allowed. The stored setting gives that permission its start value, and a SwitchChangeEvent
 * updates it. Touching drags the button, releasing snaps it to the nearer side and restores the
 * normal image three seconds later, and a short tap opens the app's own screen.
 */
package com.zenvarex.roados.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnedex.common.utils.Logcat;
import com.zenvarex.roados.R;
import com.zenvarex.roados.RoadApplication;
import com.zenvarex.roados.event.FloatSwitchEvent;
import com.zenvarex.roados.event.SwitchChangeEvent;
import com.zenvarex.roados.util.AppUtil;
import com.zenvarex.roados.util.SettingUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoadOsService extends Service {

    private static final String TAG = "RoadOsService";
    // 悬浮开关按钮
    private LayoutInflater inflater;
    private ImageView imageSwitchIcon;
    private static WindowManager mWindowManager;
    private WindowManager.LayoutParams switchParams;
    private LinearLayout floatSwitchIcon;

    /**
     * Tracks whether floatSwitchIcon is currently added to the window manager. showSwitch and
     * hideSwitch check it so the view is never added twice or removed while absent.
     */
    private boolean isSwitchShow = false;
    /**
     * While false, a FloatSwitchEvent neither shows nor hides the button.
     */
    private boolean allowSwitchShow = true;
    /**
     * lastX and lastY hold the previous raw touch point for per-move deltas. mTouchStartX and
     * mTouchStartY hold the down point for the tap test on release.
     */
    private int lastX;
    private int lastY;
    private int mTouchStartY;
    private int mTouchStartX;


    private static final int HANDLER_SWITCH_LIGHTER = 1;
    private static final int HANDLER_BACK_HOME = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) RoadApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        EventBus.getDefault().register(this);
        createSwitchParams();
        initSwitchIconFloatWindow();
    }



    // 悬浮开关窗口
    private void initSwitchIconFloatWindow() {
        allowSwitchShow = SettingUtil.getFloatBtnShow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Half the screen width is the snap threshold for the button's left edge. On a 1280 px
        // screen, releasing with x=600 snaps to 0, and x=700 snaps to 1280 minus switchWidth.
        int screenWidthHalf = screenWidth / 2;
        int switchWidth = (int) getResources().getDimension(R.dimen.ic_float_switch);
        Logcat.d(TAG, ">>>>>>screenWidthHalf=" + screenWidthHalf);
        Logcat.d(TAG, ">>>>>>switchWidth=" + switchWidth);
        inflater = LayoutInflater.from(RoadApplication.getInstance());
        // Inflated with no parent because the view becomes the root of its own window.
        floatSwitchIcon = (LinearLayout) inflater.inflate(R.layout.float_switch_icon, null);
        imageSwitchIcon = (ImageView) floatSwitchIcon.findViewById(R.id.image_float_switch);


        imageSwitchIcon.setImageResource(R.mipmap.ic_float_switch_n);

        imageSwitchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logcat.d(TAG, ">>>>>>");
            }
        });

        // Returning false leaves the event to the view as well, so the click listener above still
        // runs on a tap.
        imageSwitchIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Cancels any pending dim message so the pressed image is not swapped back
                        // during the touch.
                        mHandler.removeMessages(HANDLER_SWITCH_LIGHTER);
                        imageSwitchIcon.setImageResource(R.mipmap.ic_float_switch_p);
                        mTouchStartX = lastX = (int) event.getRawX();
                        mTouchStartY = lastY = (int) event.getRawY();
                        Logcat.d(TAG, "mTouchStartX=" + mTouchStartX + ";" + "mTouchStartY=" + mTouchStartY);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        // Deltas are taken from the previous move event, not the down point, so
                        // the window follows the finger step by step. For example, lastX 100 and
                        // rawX 110 move it 10 px right.
                        int dx = (int) (event.getRawX() - lastX);
                        int dy = (int) (event.getRawY() - lastY);
                        switchParams.x += dx;
                        switchParams.y += dy;
                        mWindowManager.updateViewLayout(floatSwitchIcon, switchParams);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        // 松手后贴靠到最近的屏幕边缘
                        if (switchParams.x <= screenWidthHalf) {
                            switchParams.x = 0;
                        } else {
                            Logcat.d(TAG, "screenWidth=" + screenWidth + ";switchWidth=" + switchWidth);
                            switchParams.x = screenWidth - switchWidth;
                        }
                        mWindowManager.updateViewLayout(floatSwitchIcon, switchParams);
                        // The normal image returns three seconds after release, unless a new touch
                        // down cancels the message first.
                        mHandler.sendEmptyMessageDelayed(HANDLER_SWITCH_LIGHTER, 3000);
                        int mTouchEndX = (int) event.getRawX();
                        int mTouchEndY = (int) event.getRawY();
                        int xDis= mTouchEndX - mTouchStartX;
                        int yDis = mTouchEndY - mTouchStartY;
                        Logcat.d(TAG, "upX=" + xDis+";upY="+yDis);
                        xDis=Math.abs(xDis);
                        yDis=Math.abs(yDis);
                        // 移动距离很小时视为点击
                        if((xDis<18&&yDis<18)){
                            mHandler.sendEmptyMessage(HANDLER_BACK_HOME);
                        }
                    }
                    break;

                }
                return false;
            }
        });

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it returns no binder.
        return null;
    }

    private void createSwitchParams() {
        Logcat.d(TAG, ">>>>>>");
        switchParams = new WindowManager.LayoutParams();
        switchParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // NOT_TOUCH_MODAL lets touches outside the button reach the windows behind it.
        // NOT_FOCUSABLE keeps the button from taking key focus.
        switchParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        switchParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes x and y plain offsets from the top-left corner, which the drag
        // and snap arithmetic relies on. The button starts 400 px down at the left edge, since x
        // keeps its default of 0.
        switchParams.gravity = Gravity.TOP | Gravity.LEFT;
        switchParams.y = 400;
        switchParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        switchParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    private void showSwitch() {
        if (!isSwitchShow) {
            isSwitchShow = true;
            mWindowManager.addView(floatSwitchIcon, switchParams);
        }
    }

    private void hideSwitch() {
        if (isSwitchShow) {
            isSwitchShow = false;
            mWindowManager.removeView(floatSwitchIcon);
        }
    }

    /**
     * A Handler built with no looper uses the creating thread's looper, here the service's main
     * thread, so its messages may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_SWITCH_LIGHTER:
                    imageSwitchIcon.setImageResource(R.mipmap.ic_float_switch_n);
                    break;
                case HANDLER_BACK_HOME:
                    AppUtil.openNativeApp(RoadApplication.getInstance());
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchChangeEvent(SwitchChangeEvent switchChangeEvent) {
        // Only stores the permission. The button's visibility changes at the next
        // FloatSwitchEvent.
        allowSwitchShow = switchChangeEvent.isAllowShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatSwitchEvent(FloatSwitchEvent event){
        if (allowSwitchShow) {
            if(event.isShow()){
                showSwitch();
            } else {
                hideSwitch();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed. All setup happens in
        // onCreate, so nothing here depends on the intent.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The button is a window of this service: it goes with it.
        hideSwitch();
    }
}
