package com.zenvarex.roados.models;

import java.io.Serializable;

/**
 * One slot of the apps card. isApp is false for an empty slot. Stored serialised in preferences.
 */
public class MainApp implements Serializable {
    private static final long serialVersionUID = 1L;

    private String packageName;
    private String appName;
    private boolean isApp;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isApp() {
        return isApp;
    }

    public void setApp(boolean app) {
        isApp = app;
    }
}
