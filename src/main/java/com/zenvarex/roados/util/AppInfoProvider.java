package com.zenvarex.roados.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.elnedex.common.utils.SharePreferencePublicUtil;
import com.zenvarex.roados.manager.ResourceManager;
import com.zenvarex.roados.models.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps of the app grid.
 */
public class AppInfoProvider {

    private Context mContext;
    private PackageManager mPackageManager;

    public AppInfoProvider(Context context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
    }

    /**
     * Every launchable app except this launcher, each with the intent that starts it.
     */
    public List<AppInfo> queryAppInfo() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = mPackageManager.queryIntentActivities(mainIntent, 0);
        List<AppInfo> appInfos = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (Contanst.NATIVE_PACKAGE_NAME.equals(packageName)) {
                continue;
            }
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
            AppInfo appInfo = new AppInfo();
            appInfo.setAppName(resolveInfo.loadLabel(mPackageManager).toString());
            appInfo.setPackageName(packageName);
            appInfo.setIcon(resolveInfo.loadIcon(mPackageManager));
            appInfo.setIntent(launchIntent);
            appInfo.setSystem((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            appInfos.add(appInfo);
        }
        return appInfos;
    }

    /**
     * The main apps, then the "more" tile (package Contanst.MORE_APP_NAME). The main apps are
     * the packages named in the public settings MAIN_APPS_KEY (set by the car's settings) and
     * ELNEDEX_APPS_KEY (apps from the app store), each a ';'-separated list, that are installed
     * and launchable. null when neither setting names any package.
     */
    public List<AppInfo> queryMainList() {
        SharePreferencePublicUtil pref = SharePreferencePublicUtil.getInstance(mContext);
        String packages = pref.getPubString(Contanst.MAIN_APPS_KEY) + ";"
                + pref.getPubString(Contanst.ELNEDEX_APPS_KEY);
        List<String> names = new ArrayList<>();
        for (String name : packages.split(";")) {
            name = name.trim();
            if (!TextUtils.isEmpty(name) && !names.contains(name)) {
                names.add(name);
            }
        }
        if (names.isEmpty()) {
            return null;
        }
        List<AppInfo> allApps = queryAppInfo();
        List<AppInfo> mainApps = new ArrayList<>();
        for (String name : names) {
            for (AppInfo appInfo : allApps) {
                if (name.equals(appInfo.getPackageName())) {
                    mainApps.add(appInfo);
                    break;
                }
            }
        }
        AppInfo more = new AppInfo();
        more.setPackageName(Contanst.MORE_APP_NAME);
        more.setAppName("更多");
        more.setIcon(ResourceManager.getInstance(mContext).getMipmap("app_icon_more"));
        // not an app: never offered for uninstall
        more.setSystem(true);
        mainApps.add(more);
        return mainApps;
    }
}
