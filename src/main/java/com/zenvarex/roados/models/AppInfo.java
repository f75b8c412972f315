package com.zenvarex.roados.models;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One launchable app of the grid: label, package, icon, launch intent and whether it is a system
 * app (which can't be uninstalled).
 */
public class AppInfo {
    private String appName;
    private String packageName;
    private Drawable icon;
    private Intent intent;
    private boolean isSystem;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }
}
