/*
 * Gives one shared instance whose initialize passes the context and listener straight to
 * RequestManager's init.
 */
package com.baidu.che.codriversdk.manager;

import android.content.Context;

import com.baidu.che.codriversdk.INoProguard;
import com.baidu.che.codriversdk.InitListener;
import com.baidu.che.codriversdk.RequestManager;

/**
 * 可以进行全局配置设置
 */
public class CdConfigManager implements INoProguard {

    /**
     * The instance is built when Holder is first touched, which is on the first getInstance call.
     */
    private static class Holder {
        private static CdConfigManager instance = new CdConfigManager();
    }

    public static CdConfigManager getInstance() {
        return Holder.instance;
    }

    /**
     * 初始化SDK
     */
    public void initialize(Context context, InitListener listener) {
        RequestManager.getInstance().init(context, listener);
    }
}
