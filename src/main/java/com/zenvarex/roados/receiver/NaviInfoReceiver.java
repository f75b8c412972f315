/*
 * Dispatches on the broadcast action, then on KEY_TYPE inside the standard navigation broadcast.
 * KEY_TYPE 10001 copies guidance details into a NaviInfoEvent. KEY_TYPE 10019 reduces a navigation
 * state code to a started or stopped NaviStateEvent. The separate location action becomes a
 * PosiMapEvent. Every branch builds a fresh event per broadcast and keeps nothing afterwards.
 */
package com.zenvarex.roados.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnedex.common.utils.Logcat;
import com.zenvarex.roados.event.NaviInfoEvent;
import com.zenvarex.roados.event.NaviStateEvent;
import com.zenvarex.roados.event.PosiMapEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Description  导航广播，包括地图导航信息和导航的开始结束信息
 * Turns the navigation app's standard broadcasts into EventBus events for guidance details,
 * start and end state, and location.
 */

public class NaviInfoReceiver extends BroadcastReceiver{
    private static final String TAG = "NaviInfoReceiver";

    /**
     * 导航应用结束
     **/
    private static final int NAVI_APP_END = 2;
    /**
     * 导航结束
     **/
    private static final int NAVI_END = 9;
    /**
     * 模拟导航开始
     **/
    private static final int NAVI_SIMULATE_START = 10;
    /**
     * 导航开始
     **/
    private static final int NAVI_START = 8;
    /**
     * 停止模拟导航
     **/
    private static final int NAVI_STOP_SIMULATE = 11;
    /**
     * 到达目的地
     **/
    public static final int NAVI_ARRIVE = 1003;
    /**
     * 到达目的地
     **/
    private static final int NAVI_TO_DESTI = 39;


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("AUTONAVI_STANDARD_BROADCAST_SEND")) {
            // A missing KEY_TYPE reads as 0, which matches neither branch, so the broadcast is
            // only logged.
            int keyType = intent.getIntExtra("KEY_TYPE", 0);
            Logcat.d(TAG, ">>>>>>keyType=" + keyType);
            // 地图详细信息
            if (keyType == 10001 ) {
                String next_name = intent.getStringExtra("NEXT_ROAD_NAME"); // 下一道路名称
                int icon = intent.getIntExtra("ICON", 0);// 下段导航道路标志
                int ROUTE_REMAIN_DIS = intent.getIntExtra("ROUTE_REMAIN_DIS", 0);// 路径剩余距离
                int ROUTE_REMAIN_TIME = intent.getIntExtra("ROUTE_REMAIN_TIME", 0);// 路径剩余时间
                int SEG_REMAIN_DIS = intent.getIntExtra("SEG_REMAIN_DIS", 0);// 当前导航段剩余距离
                int SEG_REMAIN_TIME = intent.getIntExtra("SEG_REMAIN_TIME", 0);// 当前导航段剩余时间
                boolean ARRIVE_STATUS = intent.getBooleanExtra("ARRIVE_STATUS", false);// 规划线路方案状态，true-到达目的地

                Logcat.d(TAG, ">>>>>>NEXT_ROAD_NAME=" + next_name);
                Logcat.d(TAG, ">>>>>>ICON=" + icon);
                Logcat.d(TAG, ">>>>>>SEG_REMAIN_DIS=" + SEG_REMAIN_DIS);
                Logcat.d(TAG, ">>>>>>arriveStatus=" + ARRIVE_STATUS);

                // The event carries six values. Missing numeric extras arrive as 0 and a missing
                // road name as null, so subscribers must tolerate zeros.
                NaviInfoEvent naviInfoEvent = new NaviInfoEvent();
                naviInfoEvent.setIcon(icon);
                naviInfoEvent.setNextRoadName(next_name);
                naviInfoEvent.setSegRemainDis(SEG_REMAIN_DIS);
                naviInfoEvent.setSegRemainTime(SEG_REMAIN_TIME);
                naviInfoEvent.setRouteRemainDIs(ROUTE_REMAIN_DIS);
                naviInfoEvent.setRouteRemainTime(ROUTE_REMAIN_TIME);
                EventBus.getDefault().post(naviInfoEvent);//发送导航信息event

            }
            // 导航状态信息
            else if (keyType == 10019) {
                // State codes 8 or 10 post start=true, and 9, 11 or 39 post start=false. Any other
                // code posts nothing, such as 2, or 0 read for a missing extra. For example, state
                // 39 (arrived at destination) posts start=false.
                int state = intent.getIntExtra("EXTRA_STATE", 0);
                Logcat.d(TAG, ">>>>>>state=" + state);

                if (state == NAVI_END || state == NAVI_STOP_SIMULATE || state == NAVI_TO_DESTI) {
                    NaviStateEvent naviStateEvent=new NaviStateEvent();
                    naviStateEvent.setStart(false);//导航结束
                    EventBus.getDefault().post(naviStateEvent);
                } else if (state == NAVI_START || state == NAVI_SIMULATE_START) {

                    NaviStateEvent naviStateEvent=new NaviStateEvent();
                    naviStateEvent.setStart(true);//导航开始
                    EventBus.getDefault().post(naviStateEvent);
                }
            }
        }
        else if(intent.getAction().equals("bc_send_location_info")){
            Logcat.d(TAG, ">>>>>>");
            // Latitude and longitude are passed on as the strings found in the extras bundle,
            // without parsing them into numbers.
            Bundle bundle=  intent.getExtras();
            PosiMapEvent posiMapEvent=new PosiMapEvent();
            posiMapEvent.setLat(bundle.getString("lat"));
            posiMapEvent.setLng(bundle.getString("lng"));
            EventBus.getDefault().post(posiMapEvent);
        }
    }
}
