package com.zenvarex.roados.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elnedex.common.utils.SharePreferencePublicUtil;
import com.elnedex.common.utils.Toast;
import com.zenvarex.roados.R;
import com.zenvarex.roados.RoadApplication;

/**
 * The map app chosen in the car's settings (AMap auto or Baidu map): its static map image and the
 * requests sent to it. AMap auto takes AUTONAVI_STANDARD_BROADCAST_RECV broadcasts, Baidu map
 * baidumap:// intents.
 */
public class MapUtil {

    private static final String AMAP_RECV_ACTION = "AUTONAVI_STANDARD_BROADCAST_RECV";
    /** AMap auto: go home (DEST 0) or to the company (DEST 1). */
    private static final int AMAP_TYPE_GO_HOME = 10040;
    /** AMap auto: search the KEYWORDS. */
    private static final int AMAP_TYPE_KEYWORD_SEARCH = 10036;

    /** Keys of the map services; replace with the ones issued for the device. */
    public static final String AMAP_WEB_KEY = "YOUR_AMAP_WEB_KEY";
    public static final String BAIDU_MAP_AK = "YOUR_BAIDU_MAP_AK";
    private static final int MAP_ZOOM = 15;
    private static final int MAP_WIDTH = 480;
    private static final int MAP_HEIGHT = 320;

    /**
     * Package of the chosen map app: the public setting PREF_DEFAULT_NAVI_MAP when set, else
     * KEY_NAVI_SETTING, where "0" means Baidu map and anything else AMap auto.
     */
    public static String getChooseNavi() {
        SharePreferencePublicUtil pref = SharePreferencePublicUtil.getInstance(RoadApplication.getInstance());
        String isAmap = pref.getStringValue(Contanst.KEY_NAVI_SETTING, "1");
        String navi = "0".equals(isAmap) ? Contanst.BAIDU_MAP_PACKAGE_NAME : Contanst.GAODE_MAP_PACKAGE_NAME;
        String chosen = pref.getStringValue(Contanst.PREF_DEFAULT_NAVI_MAP, "");
        return TextUtils.isEmpty(chosen) ? navi : chosen;
    }

    private static boolean isBaidu(String navi) {
        return Contanst.BAIDU_MAP_PACKAGE_NAME.equals(navi);
    }

    /**
     * URL of a static map image centred on lng,lat with a marker there, from the chosen map's
     * service (AMap web service for AMap auto, Baidu's for Baidu map). The position is AMap's
     * (GCJ-02), so Baidu is told its coordinate type.
     */
    public static String getImageMapUrl(String navi, String lng, String lat) {
        String center = lng + "," + lat;
        if (isBaidu(navi)) {
            return "http://api.map.baidu.com/staticimage/v2?ak=" + BAIDU_MAP_AK
                    + "&center=" + center + "&markers=" + center + "&zoom=" + MAP_ZOOM
                    + "&width=" + MAP_WIDTH + "&height=" + MAP_HEIGHT + "&coordtype=gcj02ll";
        }
        return "http://restapi.amap.com/v3/staticmap?location=" + center + "&zoom=" + MAP_ZOOM
                + "&size=" + MAP_WIDTH + "*" + MAP_HEIGHT + "&markers=mid,,A:" + center
                + "&key=" + AMAP_WEB_KEY;
    }

    /** Opens the chosen map app. */
    public static void openMap() {
        AppUtil.openApp(RoadApplication.getInstance(), getChooseNavi());
    }

    /** Starts the chosen map app's route home. */
    public static void GoHome(Context context) {
        String navi = getChooseNavi();
        if (isBaidu(navi)) {
            startBaidu(context, "baidumap://map/navi/common?addr=home&src=" + context.getPackageName());
        } else {
            Intent intent = amapIntent(AMAP_TYPE_GO_HOME);
            intent.putExtra("DEST", 0);
            context.sendBroadcast(intent);
        }
    }

    /** Searches keyword (e.g. charging piles) in the chosen map app. */
    public static void startMap(Context context, String keyword) {
        String navi = getChooseNavi();
        if (isBaidu(navi)) {
            startBaidu(context, "baidumap://map/place/search?query=" + Uri.encode(keyword)
                    + "&src=" + context.getPackageName());
        } else {
            Intent intent = amapIntent(AMAP_TYPE_KEYWORD_SEARCH);
            intent.putExtra("KEYWORDS", keyword);
            context.sendBroadcast(intent);
        }
    }

    private static Intent amapIntent(int keyType) {
        Intent intent = new Intent(AMAP_RECV_ACTION);
        intent.setPackage(Contanst.GAODE_MAP_PACKAGE_NAME);
        intent.putExtra("KEY_TYPE", keyType);
        return intent;
    }

    private static void startBaidu(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(Contanst.BAIDU_MAP_PACKAGE_NAME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.show(context, R.string.app_no_found_msg);
        }
    }
}
