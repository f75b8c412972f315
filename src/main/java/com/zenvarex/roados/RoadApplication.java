/*
 * Application entry point that keeps a static reference to itself and, on process start, sets up
 * skins, fonts and the device id, the HTTP client, crash reporting, location, the CdConfigManager
 * SDK and then the background service. initConfig must come first because initBugly reads
 * Contanst.DEVICE_ID, which initConfig sets.
 */
package com.zenvarex.roados;

import android.app.Application;
import android.content.Intent;

import com.baidu.che.codriversdk.LogUtil;
import com.baidu.che.codriversdk.manager.CdConfigManager;
import com.elnedex.common.config.DeviceID;
import com.elnedex.common.utils.Logcat;
import com.zenvarex.roados.location.GaodeLocation;
import com.zenvarex.roados.manager.CoDriverRunnable;
import com.zenvarex.roados.service.RoadOsService;
import com.zenvarex.roados.util.Contanst;
import com.zenvarex.roados.util.FontsUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.URLConnectionNetworkExecutor;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;
import com.zhy.changeskin.SkinManager;

public class RoadApplication extends Application {

    private static final String TAG = "RoadApplication";

    /**
     * Set at the start of onCreate, so getInstance returns null only before the application object
     * has been created.
     */
    private static RoadApplication mInstance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        LogUtil.d(TAG, "onCreate()");
        initConfig();
        initNohttp();
        initBugly();
        sendLocation();
        CdConfigManager.getInstance().initialize(this, new CoDriverRunnable(this));
        startRoadOsService();
    }

    public static RoadApplication getInstance() {
        return mInstance;
    }

    /**
     * 初始化NoHttp
     */
    private void initNohttp() {
        // Both timeouts are 30 * 1000 = 30000 ms; responses are cached in a database store, while
        // the database cookie store is created but disabled.
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(30 * 1000)
                .setReadTimeout(30 * 1000)
                .setCacheStore(
                        new DBCacheStore(this)
                                .setEnable(true)
                )
                .setCookieStore(
                        new DBCookieStore(this)
                                .setEnable(false) // CookieStore是对服务器的Cookie管理功能
                )
                .setNetworkExecutor(new URLConnectionNetworkExecutor())); // 使用HttpURLConnection请求数据
    }

    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppVersion("1.2.2");
        strategy.setAppPackageName("com.zenvarex.roados");
        // The device id here is only set because initConfig ran earlier in onCreate; otherwise the
        // strategy would carry whatever Contanst.DEVICE_ID held before.
        strategy.setDeviceID(Contanst.DEVICE_ID);
        Bugly.init(getApplicationContext(), Contanst.BUGLY_ID, false, strategy);
    }

    private void initConfig() {
        SkinManager.getInstance().init(this);
        FontsUtils.setAppTypeface(getApplicationContext());
        Contanst.DEVICE_ID = DeviceID.getDeviceUniqueID(getApplicationContext());
    }

    private void sendLocation() {
        Logcat.d(TAG, ">>>>>>");
        GaodeLocation gaodeLocation = new GaodeLocation();
        gaodeLocation.initLocation();
    }

    private void startRoadOsService() {
        Intent intent = new Intent(this,RoadOsService.class);
        // Started last, after the SDK and location setup, using this application as the context.
        startService(intent);
    }
}
