/*
 * Runs a radio card that shows either an FM/AM frequency or a net radio album and track, and sends
 * prev, next, play/pause and open taps to the matching source. onCreateView binds the views and
 * registers a broadcast receiver, a NetRadioManager listener and an EventBus subscriber;
 * onDestroyView removes all three. RADIO_STATE and isNet are the shared state: broadcasts set idle
 * or FM, manager callbacks set net play or pause, and every settings change resets the card to
 * idle. Manager callbacks store their data in fields and post messages to mHandler, whose
 * handleMessage updates the views. updateContentView then picks the visible layout from isNet and
 * RADIO_STATE.
 */
package com.zenvarex.roados.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnedex.common.utils.Toast;
import com.zenvarex.roados.R;
import com.zenvarex.roados.event.RadioChangeEvent;
import com.zenvarex.roados.manager.NetRadioManager;
import com.zenvarex.roados.util.RadioUtil;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home-screen radio card that shows either local FM/AM or net radio, chosen by isNet. FM/AM state
 * comes from "com.zenvarex.radio.info" broadcasts and net state from NetRadioManager callbacks.
 */
public class RadioFragment extends Fragment implements View.OnClickListener, NetRadioManager.NetRadioListener {
    private static final String TAG = "RadioFragment";
    /**
     * These are the four values of RADIO_STATE. Idle shows the play background, state_fm is set by
     * the FM/AM broadcast, and the two net states come from onPlayStatus and onPlayInfo.
     */
    private final int state_idle = 0;
    private final int state_fm = 1;
    private final int state_net_play = 2;
    private final int state_net_pause = 3;
    /**
     * Message codes for mHandler. WHAT_UPDATE_STATE only swaps the play/pause icon, while
     * WHAT_UPDATE_INFO writes the album and track text and then runs updateContentView.
     */
    private final int WHAT_UPDATE_STATE = 0;
    private final int WHAT_UPDATE_INFO = 1;

    @Bind(R.id.ll_fm_item)
    LinearLayout mLlFmItem;
    @Bind(R.id.image_play_bg)
    ImageView mImagePlayBg;
    @Bind(R.id.image_fm_controller)
    ImageView mImageRadio;
    @Bind(R.id.radio_title)
    TextView mRadioTitle;
    @Bind(R.id.radio_value)
    TextView mRadioValue;
    @Bind(R.id.radio_hz)
    TextView mRadioHz;
    @Bind(R.id.radio_layout_fm)
    PercentRelativeLayout mRadioLayoutFm;
    @Bind(R.id.net_name)
    TextView mNetName;
    @Bind(R.id.net_title)
    TextView mNetTitle;
    @Bind(R.id.radio_layout_net)
    PercentRelativeLayout mRadioLayoutNet;
    @Bind(R.id.tab_fm_ll)
    LinearLayout mTabFmLl;
    @Bind(R.id.rl_raido_main_view)
    RelativeLayout mRlRaidoMainView;
    @Bind(R.id.tab_fm_net)
    LinearLayout mTabFmNet;
    @Bind(R.id.rl_fm_prev)
    RelativeLayout mRlFmPrev;
    @Bind(R.id.rl_fm_next)
    RelativeLayout mRlFmNext;

    /**
     * Selects which source every tap and every update acts on. updateRadioSetting overwrites it
     * from RadioUtil.isNetRadio.
     */
    private boolean isNet = false;
    /**
     * Starts idle and is reset to idle on each settings change. The card therefore shows only the
     * play background until a broadcast or a manager callback reports playback.
     */
    private int RADIO_STATE = state_idle;
    private NetRadioManager mNetRadioManager;
    /**
     * Passes data from onPlayInfo to the WHAT_UPDATE_INFO branch of mHandler, which reads these
     * fields when the message is handled.
     */
    private String albumName;
    private String audioName;
    /**
     * Assigned in the instance initializer at the end of the class, which runs while the fragment
     * is constructed, so it exists before onCreateView registers the manager listener.
     */
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding comes first because initView and updateRadioSetting both work on the bound view
        // fields.
        View view = inflater.inflate(R.layout.fragment_fm, container, false);
        ButterKnife.bind(this, view);
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvarex.radio.info");
        intentFilter.addAction("com.setting.radio.update");
        getActivity().registerReceiver(mReceiver, intentFilter);
        // Net callbacks can arrive from the moment this listener is registered. onPlayInfo and
        // onPlayStatus drop them while isNet is false.
        updateRadioAdapter();
        updateRadioSetting();
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView() {
        mLlFmItem.setOnClickListener(this);
        mRlFmPrev.setOnClickListener(this);
        mImageRadio.setOnClickListener(this);
        mRlFmNext.setOnClickListener(this);
        mRlRaidoMainView.setOnClickListener(this);
    }

    /**
     * Example: with isNet true and state_net_play, only the net layout is shown. With RADIO_STATE
     * at state_idle, both layouts are hidden and the play background is shown whatever the source,
     * because the idle check runs last and overrides the source branch.
     */
    private void updateContentView() {
        if (isNet) {
            mRadioLayoutNet.setVisibility(View.VISIBLE);
            mRadioLayoutFm.setVisibility(View.GONE);
            mImagePlayBg.setVisibility(View.GONE);
        } else {
            mRadioLayoutFm.setVisibility(View.VISIBLE);
            mRadioLayoutNet.setVisibility(View.GONE);
            mImagePlayBg.setVisibility(View.GONE);
        }
        if (RADIO_STATE == state_idle) {
            mRadioLayoutNet.setVisibility(View.GONE);
            mRadioLayoutFm.setVisibility(View.GONE);
            mImagePlayBg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The FM/AM branch runs only in FM mode and only while views are bound, since unbind in
     * onDestroyView leaves mImageRadio null.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenvarex.radio.info") && !isNet && mImageRadio != null) {
                String type = intent.getStringExtra("type");
                Log.e("zr_log", "type:" + type + ";");
                // A null or empty type, or EXIT, puts the card in the idle state with the play
                // icon. Any other type marks it as playing.
                if (!TextUtils.isEmpty(type) && !"EXIT".equals(type)) {
                    RADIO_STATE = state_fm;
                    // Example: type FM with value 10150 gives 10150 / 100 = 101.5 and shows 101.5
                    // MHz. Any other type truncates the value, so 1008.7 is shown as 1008 KHz.
                    double value = intent.getDoubleExtra("value", 0);
                    int valueInt = (int) value;
                    String mHz;
                    String mValue;
                    if ("FM".equals(type)) {
                        mHz = "MHz";
                        // FM frequency arrives in units of 10 kHz
                        DecimalFormat df = new DecimalFormat("0.0");
                        mValue = df.format(value / 100);
                    } else {
                        mHz = "KHz";
                        mValue = valueInt + "";
                    }
                    mRadioValue.setText(mValue);
                    mRadioTitle.setText(type);
                    mRadioHz.setText(mHz);
                    mImageRadio.setImageResource(R.drawable.fm_stop_selector);
                    Log.e("zr_log", "value:" + mValue);
                } else {
                    RADIO_STATE = state_idle;
                    mImageRadio.setImageResource(R.drawable.fm_play_selector);
                }
                updateContentView();
            } else if (intent.getAction().equals("com.setting.radio.update")) {
                Log.e("zr_log", "playerChangeEvent:");
                updateRadioSetting();
                if (isNet)
                    updateRadioAdapter();
            }
        }
    };

    /**
     * Called at creation, on the settings broadcast and on RadioChangeEvent. It discards any
     * playback state, so the card stays idle until the next broadcast or callback reports
     * activity.
     */
    private void updateRadioSetting() {
        isNet = RadioUtil.isNetRadio();
        RADIO_STATE = state_idle;
        updateRadioTab();
        Log.e("zr_log", "updateRadioSetting:" + isNet);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mReceiver);
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Set in onCreateView through updateRadioAdapter, so it is not null here. The manager is
        // shared (voice, key cycle, the next card), so only this card's listener is dropped.
        mNetRadioManager.unRegisterListenter();
        // Dropping queued messages keeps WHAT_UPDATE_INFO and WHAT_UPDATE_STATE from running
        // against views that unbind has just set to null.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // A tap on the card item or on the main view opens the full radio app. Prev, play/pause
        // and next are routed by source in the methods below.
        switch (v.getId()) {
            case R.id.ll_fm_item:
            case R.id.rl_raido_main_view:
                openFM();
                break;
            case R.id.rl_fm_prev:
                prev();
                break;
            case R.id.image_fm_controller:
                playOrPause();
                break;
            case R.id.rl_fm_next:
                next();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Shows the tab for the current source and puts the content in its idle look with the play
     * icon. This matches the state_idle that updateRadioSetting sets just before calling it.
     */
    private void updateRadioTab() {
        if (isNet) {
            mTabFmLl.setVisibility(View.GONE);
            mTabFmNet.setVisibility(View.VISIBLE);
        } else {
            mTabFmLl.setVisibility(View.VISIBLE);
            mTabFmNet.setVisibility(View.GONE);
        }
        mRadioLayoutNet.setVisibility(View.GONE);
        mRadioLayoutFm.setVisibility(View.GONE);
        mImagePlayBg.setVisibility(View.VISIBLE);
        mImageRadio.setImageResource(R.drawable.fm_play_selector);
    }

    /**
     * EventBus delivers this on the main thread. The isNet value taken from the event is replaced
     * inside updateRadioSetting by RadioUtil.isNetRadio.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRaioChangeEvent(RadioChangeEvent radioChangeEvent) {
        isNet = radioChangeEvent.isOnline();
        Log.e("zr_log", "playerChangeEvent:");
        updateRadioSetting();
    }

    /**
     * While idle, a tap opens the radio app instead of skipping, and in net mode it also shows the
     * no-resource toast. Otherwise FM/AM skips by broadcast and net radio skips through the
     * manager.
     */
    private void next() {
        if (RADIO_STATE == state_idle) {
            openFM();
            if (isNet)
                Toast.show(getActivity(), R.string.radio_no_resource);
        } else if (!isNet) {
            Intent intent = new Intent("com.zenvarex.radio.next");
            getActivity().sendBroadcast(intent);
        } else {
            mNetRadioManager.next();
        }
    }

    /**
     * Follows the same rules as next, using the prev broadcast and the prev manager call.
     */
    private void prev() {
        if (RADIO_STATE == state_idle) {
            openFM();
            if (isNet)
                Toast.show(getActivity(), R.string.radio_no_resource);
        } else if (!isNet) {
            Intent intent = new Intent("com.zenvarex.radio.prev");
            getActivity().sendBroadcast(intent);
        } else {
            mNetRadioManager.prev();
        }
    }

    /**
     * While idle, a tap opens the radio app; in net mode the no-resource toast is shown first.
     */
    private void playOrPause() {
        if (RADIO_STATE == state_idle) {
            if (isNet)
                Toast.show(getActivity(), R.string.radio_no_resource);
            openFM();
        } else {
            // The FM pause is applied locally at once: the state goes to idle and the play icon is
            // shown without waiting for a confirming broadcast.
            if (!isNet && RADIO_STATE == state_fm) {
                Intent intent = new Intent("com.zenvarex.radio.pause");
                getActivity().sendBroadcast(intent);
                RADIO_STATE = state_idle;
                mImageRadio.setImageResource(R.drawable.fm_play_selector);
                updateContentView();
            } else {
                // Net play and pause change no view here. The icon changes only when onPlayStatus
                // reports the new state through mHandler.
                if (isNet && RADIO_STATE == state_net_play)
                    mNetRadioManager.pause();
                else if (isNet && RADIO_STATE == state_net_pause)
                    mNetRadioManager.play();
            }
            Log.e("zr_log", "isNet:" + isNet + ";RADIO_STATE" + RADIO_STATE);
        }
    }

    /**
     * Opens the native radio app or the net radio player, depending on isNet. It serves both the
     * open taps and the fallback for controls used while idle.
     */
    private void openFM() {
        if (!isNet) {
            RadioUtil.openNativeRadio(getActivity());
        } else {
            RadioUtil.openNetRadio();
        }
    }

    /**
     * Fetches the manager for the provider chosen by RadioUtil.getXMLYRadio and registers this
     * fragment as its listener. It is called from onCreateView and on settings updates in net
     * mode.
     */
    private void updateRadioAdapter() {
        boolean isXMLY = RadioUtil.getXMLYRadio();
        mNetRadioManager = NetRadioManager.getInstance(isXMLY);
        mNetRadioManager.registerListenter(this);
    }

    /**
     * Receiving track info implies playback, so the state becomes state_net_play. The view update
     * is posted to mHandler rather than done here. Net callbacks are ignored in FM mode.
     */
    @Override
    public void onPlayInfo(String album, String name) {
        if (!isNet)
            return;
        RADIO_STATE = state_net_play;
        albumName = album;
        audioName = name;
        // Posting to mHandler moves the view update onto the handler's looper thread. The two
        // fields set above are read when the message is handled.
        mHandler.sendEmptyMessage(WHAT_UPDATE_INFO);
    }

    @Override
    public void onPlayStatus(NetRadioManager.NetRadioListener.RadioState radioState) {
        if (!isNet)
            return;
        // Only PLAY and PAUSE are handled. Any other RadioState leaves both RADIO_STATE and the
        // views unchanged.
        switch (radioState) {
            case PLAY:
                RADIO_STATE = state_net_play;
                mHandler.sendEmptyMessage(WHAT_UPDATE_STATE);
                break;
            case PAUSE:
                RADIO_STATE = state_net_pause;
                mHandler.sendEmptyMessage(WHAT_UPDATE_STATE);
                break;
        }
    }

    {
        // A Handler built with no looper argument binds to the looper of the thread that
        // constructs the fragment, and handleMessage runs on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WHAT_UPDATE_STATE:
                        // Only the icon changes in this branch and updateContentView is not
                        // called. A PLAY that arrives before any track info therefore leaves the
                        // idle layout in place.
                        if (RADIO_STATE == state_net_play) {
                            if (isNet)
                                mImageRadio.setImageResource(R.drawable.fm_stop_selector);
                        } else if (RADIO_STATE == state_net_pause && isNet) {
                            mImageRadio.setImageResource(R.drawable.fm_play_selector);
                        }
                        break;
                    case WHAT_UPDATE_INFO:
                        // Sets the text and then runs updateContentView. Because onPlayInfo set
                        // state_net_play, this shows the net layout and hides the play background
                        // whenever isNet is true.
                        mNetTitle.setText(albumName);
                        mNetName.setText(audioName);
                        updateContentView();
                        Log.e("zr_log", "WHAT_UPDATE_INFO");
                        break;
                }
            }
        };
    }


}
