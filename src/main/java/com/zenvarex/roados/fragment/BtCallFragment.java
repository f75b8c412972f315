/*
 * Shows a Bluetooth call panel in one of three exclusive states, chosen by EventBus events
 * delivered on the main thread: tablet not connected, tablet connected with no phone, or phone
 * connected with the latest call contact. CallContactEvent fills the contact row and stores the
 * number, so a later tap on that row places a call through BlueToothUtil. The fragment registers
 * with EventBus after ButterKnife binds the views in onCreateView and unregisters in
 * onDestroyView, so subscription lasts about as long as the views are bound. Other taps open a
 * separate call app by package name or open the Bluetooth connect screen.
 */
package com.zenvarex.roados.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvarex.roados.R;
import com.zenvarex.roados.event.CallContactEvent;
import com.zenvarex.roados.event.PadConnBtEvent;
import com.zenvarex.roados.event.PhoneConnBtEvent;
import com.zenvarex.roados.util.AppUtil;
import com.zenvarex.roados.util.BlueToothUtil;
import com.zenvarex.roados.util.ContactProviderUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtCallFragment extends Fragment {
    private static final String TAG = BtCallFragment.class.getSimpleName();

    /**
     * 平板电脑未连接蓝牙视图
     */
    private static final int VIEW_PAD_CONN_HINT = 0x0B;

    /**
     * 平板电脑已连接蓝牙视图,手机未连接视图
     */
    private static final int VIEW_PHONE_CONN_HINT = 0x0C;

    /**
     * 手机已连接蓝牙视图
     */
    private static final int VIEW_CALL_INFO = 0x0D;

    /**
     * These fields are set by the ViewBinder in onCreateView and set back to null in
     * onDestroyView, so they are only usable in between.
     */
    @Bind(R.id.ll_pad_conn_hint)
    LinearLayout mLlPadConnHint;
    @Bind(R.id.ll_phone_conn_hint)
    LinearLayout mLlPhoneConnHint;
    @Bind(R.id.text_contact_from)
    TextView mTextContactFrom;
    @Bind(R.id.text_missed_calls_num)
    TextView mTextMissedCallsNum;
    @Bind(R.id.ll_bt_call_info)
    LinearLayout mLlBtCallInfo;
    @Bind(R.id.rl_call_from_info)
    RelativeLayout mRlCallFromInfo;
    @Bind(R.id.text_phone_name)
    TextView mTextPhoneName;
    @Bind(R.id.text_phone_conn_hint)
    TextView mTextPhoneConnHint;
    @Bind(R.id.image_call)
    ImageView mImageCall;

    private Context mContext;

    /**
     * Holds the number from the most recent CallContactEvent. It starts empty, so tapping the
     * contact row before any call event dials nothing.
     */
    private String contactNumber="";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view=inflater.inflate(R.layout.fragment_bt_call,container,false);
        ButterKnife.bind(this,view);
        // Registration comes after binding, so handlers that run from here on find the fields
        // already set.
        EventBus.getDefault().register(this);
        mContext=getActivity();
        return view;
    }

    /**
     * 通过控制视图的VISIBILITY来设置显示隐藏
     * @param viewId 要显示的视图ID
     */
    private void showView(int viewId) {
        // Each panel is VISIBLE only for its own id and GONE otherwise. For example,
        // showView(VIEW_CALL_INFO) hides both hint panels, and an id outside the three hides all
        // of them.
        mLlPadConnHint.setVisibility(viewId == VIEW_PAD_CONN_HINT ? View.VISIBLE : View.GONE);
        mLlPhoneConnHint.setVisibility(viewId == VIEW_PHONE_CONN_HINT ? View.VISIBLE : View.GONE);
        mLlBtCallInfo.setVisibility(viewId != VIEW_CALL_INFO ? View.GONE : View.VISIBLE);
    }

    /**
     * 处理平板是否连接蓝牙的事件
     * 同时显示不同连接状态下的界面
     * @param event 平板是否连接蓝牙事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPadConnBtEvent(PadConnBtEvent event) {
        if (event.isPadConnBt()) {
            // With an empty or null device name, the hint uses the generic string. Otherwise the
            // name is formatted into phone_conn_hint.
            if (TextUtils.isEmpty(event.getBtDeviceName())) {
                mTextPhoneConnHint.setText(getString(R.string.phone_conn_hint2));
            } else {
                mTextPhoneConnHint.setText(getString(R.string.phone_conn_hint,
                        event.getBtDeviceName()));
            }
            showView(VIEW_PHONE_CONN_HINT);
        } else {
            showView(VIEW_PAD_CONN_HINT);
        }
    }

    /**
     * 处理手机是否连接蓝牙的事件
     * 同时显示不同连接状态下的界面
     * @param event 手机是否连接蓝牙事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneConnBtEvent(PhoneConnBtEvent event) {
        if (event.isPhoneConnBt()) {
            // The phone name is formatted into the phone_id string before the call panel is shown.
            mTextPhoneName.setText(getString(R.string.phone_id,event.getPhoneName()));
            showView(VIEW_CALL_INFO);
        }else{
            showView(VIEW_PHONE_CONN_HINT);
        }
    }

    /**
     * 处理来电或者去电的名字或者号码
     *
     * @param event 来电或者去电的名字或者号码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallContactEvent(CallContactEvent event) {
        // The contact row is made visible on the first call event and is not hidden again by this
        // fragment.
        mRlCallFromInfo.setVisibility(View.VISIBLE);
        // The number is stored whether or not a name is shown, so the row stays tappable even when
        // it displays a name.
        contactNumber=event.getNumber();
        // The name takes priority. With name "" and number "555-0100", the row shows 555-0100.
        if (TextUtils.isEmpty(event.getName())) {
            mTextContactFrom.setText(contactNumber);
        } else {
            mTextContactFrom.setText(event.getName());
        }
        // Other type values keep the icon and text color from the previous event.
        switch (Integer.valueOf(event.getType())) {
            case ContactProviderUtil.RecordType.LISTENED: // 来电
                mImageCall.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_call_in));
                mTextContactFrom.setTextColor(getResources().getColor(R.color.bt_call_green));
                break;
            case ContactProviderUtil.RecordType.CALLED: // 去电
                mImageCall.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_call_out));
                mTextContactFrom.setTextColor(getResources().getColor(R.color.bt_call_green));
                break;
            // Missed calls get red text, while answered and outgoing calls get green.
            case ContactProviderUtil.RecordType.MISSED: // 未接来电
                mImageCall.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_missed_call));
                mTextContactFrom.setTextColor(getResources().getColor(R.color.bt_call_red));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released before unregistering, and both steps run on the main thread, where
        // MAIN-mode handlers are delivered.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.ll_bt_call_item,R.id.rl_bt_music_main_view,R.id.btn_go_connect,R.id.rl_call_from_info})
    public void onViewClicked(View view) {
        // The two entry views share one case and both open the same app.
        switch (view.getId()) {
            case R.id.ll_bt_call_item:
            case R.id.rl_bt_music_main_view:
                AppUtil.openApp(mContext,"com.zenvarex.btcall");
                break;
            case R.id.btn_go_connect:
                BlueToothUtil.getInstance().openBtConnectActivity(mContext);
                break;
            case R.id.rl_call_from_info:
                // An empty number means no call event has arrived yet, so no call is placed.
                if (!TextUtils.isEmpty(contactNumber)){
                    BlueToothUtil.getInstance().call(contactNumber);
                }
                break;

            default:
                break;
        }
    }
}
