/*
 * Shows one of three panels on the navigation card: a default image, a static map of the current
 * position, or live turn-by-turn data. Position and navigation updates arrive as EventBus events
 * on the main thread, and on resume GaodeLocation is read directly while not navigating. Map
 * images are fetched over HTTP, and repeat fetches are skipped by remembering the last coordinates
 * and map choice. isNaviOn, set by navigation state events, gates the resume fetch, and a delayed
 * Handler message returns the card to the position panel 2 seconds after navigation ends. Clicks
 * hand off to MapUtil's GoHome, startMap or openMap.
 */
package com.zenvarex.roados.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnedex.common.nohttp.CallServer;
import com.elnedex.common.nohttp.HttpListener;
import com.elnedex.common.utils.CommonUtil;
import com.elnedex.common.utils.Logcat;
import com.zenvarex.roados.R;
import com.zenvarex.roados.event.NaviInfoEvent;
import com.zenvarex.roados.event.NaviStateEvent;
import com.zenvarex.roados.event.PosiMapEvent;
import com.zenvarex.roados.location.GaodeLocation;
import com.zenvarex.roados.util.MapUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NaviFragment extends Fragment{
    private static final String TAG="NaviFragment";
    @Bind(R.id.ll_navi_item)
    LinearLayout mLlNaviItem;
    @Bind(R.id.image_navi_default)
    ImageView mImageNaviDefault;
    @Bind(R.id.image_current_posi)
    ImageView mImageCurrentPosi;
    @Bind(R.id.rl_current_posi_info)
    PercentRelativeLayout mRlCurrentPosiInfo;
    @Bind(R.id.image_navi_direction)
    ImageView mImageNaviDirection;
    @Bind(R.id.text_remain_dis)
    TextView mTextRemainDis;
    @Bind(R.id.text_navi_road_info)
    TextView mTextNaviRoadInfo;
    @Bind(R.id.rl_navi_info)
    PercentRelativeLayout mRlNaviInfo;
    @Bind(R.id.text_route_remian_dis)
    TextView mTextRouteRemainDis;
    @Bind(R.id.text_route_remian_time)
    TextView mTextRouteRemainTime;
    /**
     * True between a start and a stop NaviStateEvent; onResume skips the position fetch while it
     * is set.
     */
    private boolean isNaviOn=false;
    /**
     * Captured in onCreateView and later cast to Activity when queuing requests, so the fragment
     * must be attached to an Activity.
     */
    private Context mContext;
    /**
     * Strings compared against incoming values; only mLat is cleared after a failed fetch, which
     * is enough to make the next comparison differ.
     */
    private String mLat="";
    private String mLng="";
    private String chooseMap="";
    /**
     * Message 1003 switches back to the current-position panel. It is posted with a 2000 ms delay
     * when navigation ends, and removed when navigation starts again or the view is destroyed.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1003:   // reset to the current position view
                    getCurrentPosiMapView();
                    showCurrentPosiInfoView();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navi, container, false);
        ButterKnife.bind(this, view);
        // Registered for the lifetime of the view and unregistered in onDestroyView, so
        // subscribers run only while the views are bound.
        EventBus.getDefault().register(this);
        mContext=getActivity();
        // Must follow ButterKnife.bind because it sets visibility on bound fields; the card stays
        // on the default image until a map image loads or navigation begins.
        showNaviDefaultView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logcat.d(TAG,">>>>>>isNaviOn="+isNaviOn);
        // During navigation the live panel is showing, so no position image is requested.
        if (!isNaviOn){
            getCurrentPosiMapView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getCurrentPosiMapView(){
        // GaodeLocation.lat stays empty until a location fix exists, and no request is made before
        // then.
        if (!TextUtils.isEmpty(GaodeLocation.lat)){
            updateCurrentPosiInfoView(GaodeLocation.lat,GaodeLocation.lng);
        }
    }

    private void updateCurrentPosiInfoView(String lat,String lng){
        String navi= MapUtil.getChooseNavi();
        // A new map image is fetched only when the position or the chosen navigation app changes,
        // or the last fetch failed. mLat and mLng start as "", so the first real fix always fetches.
        if (!mLat.equals(lat) || !mLng.equals(lng) || !navi.equals(chooseMap)){
            mLat=lat;
            mLng=lng;
            chooseMap=navi;
            Logcat.d(TAG,">>>>>>lat="+lat+";lng="+lng);
            // The URL is built from the chosen map app and the coordinates, with longitude passed
            // before latitude.
            String imageMapUrl=MapUtil.getImageMapUrl(chooseMap,lng,lat);
            Logcat.d(TAG,">>>>>>imageMapUrl="+imageMapUrl);
            Request<Bitmap> request= NoHttp.createImageRequest(imageMapUrl, RequestMethod.GET);
            // request id 2: current position map image
            CallServer.getRequestInstance().add((Activity)mContext, 2, request, new HttpListener<Bitmap>() {
                @Override
                public void onSucceed(int what, Response<Bitmap> response) {
                    // mImageCurrentPosi is null once onDestroyView has unbound the views, so a
                    // late response is dropped; clearing mLat in that case or on any non-200 code
                    // makes the next update fetch again.
                    if (response.getHeaders().getResponseCode()==200 && mImageCurrentPosi!=null){
                        mImageCurrentPosi.setImageBitmap(response.get());
                        showCurrentPosiInfoView();
                    }else {
                        mLat="";
                    }
                }

                @Override
                public void onFailed(int what, Response<Bitmap> response) {
                    Logcat.d(TAG,">>>>>>"+response.getException().getMessage());
                    mLat="";
                }
            },true,false);
        }
    }

    private void updateNaviInfo(NaviInfoEvent naviInfo){
        Logcat.d(TAG,">>>>>>naviInfo="+naviInfo);
        // A null event leaves the panel unchanged.
        if (naviInfo!=null){
            String next_road_name=naviInfo.getNextRoadName();
            int icon=naviInfo.getIcon();
            int seg_remain_dis=naviInfo.getSegRemainDis();
            int route_remain_dis=naviInfo.getRouteRemainDIs();
            int route_remain_time=naviInfo.getRouteRemainTime();
            mTextNaviRoadInfo.setText(next_road_name);
            // Distances and time arrive as raw ints and are formatted by CommonUtil.transDis and
            // transTime.
            mTextRemainDis.setText(CommonUtil.transDis(seg_remain_dis));
            mTextRouteRemainDis.setText(CommonUtil.transDis(route_remain_dis));
            mTextRouteRemainTime.setText(CommonUtil.transTime(route_remain_time));
            // The icon number selects a drawable by name, for example icon 5 becomes "icon5"
            // looked up in R.mipmap.
            updateDirectionIcon("icon"+icon);
        }
    }
    private void updateDirectionIcon(String icon){
        int resId=CommonUtil.getResId(R.mipmap.class,icon);
        // getResId gives -1 when no mipmap has that name, and such unknown icons fall back to
        // icon0.
        if (resId==-1){
            mImageNaviDirection.setImageResource(R.mipmap.icon0);
        }else {
            mImageNaviDirection.setImageResource(resId);
        }
    }

    /**
     * Each show method sets all three panels, one VISIBLE and two GONE, so exactly one panel is on
     * screen after any of them.
     */
    private void showNaviDefaultView(){
        mImageNaviDefault.setVisibility(View.VISIBLE);
        mRlCurrentPosiInfo.setVisibility(View.GONE);
        mRlNaviInfo.setVisibility(View.GONE);
    }

    private void showCurrentPosiInfoView(){
        mRlCurrentPosiInfo.setVisibility(View.VISIBLE);
        mImageNaviDefault.setVisibility(View.GONE);
        mRlNaviInfo.setVisibility(View.GONE);
    }

    private void showNaviInfoView(){
        mRlNaviInfo.setVisibility(View.VISIBLE);
        mImageNaviDefault.setVisibility(View.GONE);
        mRlCurrentPosiInfo.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread because the handlers change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNaviInfoEvent(NaviInfoEvent naviInfoEvent){
        updateNaviInfo(naviInfoEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNaviStateEvent(NaviStateEvent naviStateEvent){
        // isNaviOn is set before the panel changes so an onResume during navigation skips the
        // position fetch.
        isNaviOn=naviStateEvent.isStart();
        if (naviStateEvent.isStart()){
            // Cancels a reset queued by an earlier stop, so a quick stop then start does not flip
            // the card back to the position panel.
            mHandler.removeMessages(1003);
            showNaviInfoView();
        }else {
            // The position panel returns after 2000 ms, refetching its map first if the position
            // or map choice changed.
            mHandler.sendEmptyMessageDelayed(1003,2000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPosiMapEvent(PosiMapEvent posiMapEvent){
        // Unchanged coordinates with the same map choice are ignored inside
        // updateCurrentPosiInfoView, so repeated events cost no request.
        updateCurrentPosiInfoView(posiMapEvent.getLat(),posiMapEvent.getLng());
    }

    @OnClick({R.id.ll_navi_item, R.id.rl_navi_main_view,R.id.btn_go_home, R.id.btn_search_charge, R.id.image_current_posi})
    public void onViewClicked(View view) {
        // Three ids share one action, opening the map app; an id not listed here does nothing.
        switch (view.getId()) {
            case R.id.btn_go_home:   //回家
                MapUtil.GoHome(mContext);
                break;
            case R.id.btn_search_charge:   //找充电桩
                // The search keyword comes from a string resource, so it follows the app's current
                // resources.
                String chargePile=mContext.getResources().getString(R.string.charging_pile);
                MapUtil.startMap(mContext,chargePile);
                break;
            case R.id.ll_navi_item:
            case R.id.image_current_posi:
            case R.id.rl_navi_main_view:
                MapUtil.openMap();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logcat.d(TAG,">>>>>>");
        // Views become null here; the null check in the image callback and the message removal
        // below keep late work from touching them.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Without this, a reset queued within 2 seconds of destruction would call the show methods
        // on null views.
        mHandler.removeMessages(1003);
    }

}
