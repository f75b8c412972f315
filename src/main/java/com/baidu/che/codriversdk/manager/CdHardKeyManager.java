/*
 * Registers the app's HardKeyTool so the host's key requests under "hardkey.tool" reach it through
 * HardKeyToolHandler. The host is sent a "set" notice first.
 */
package com.baidu.che.codriversdk.manager;

import android.view.KeyEvent;

import com.baidu.che.codriversdk.INoProguard;
import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.handler.HardKeyToolHandler;

/**
 * Hardware key events the host passes on to the car's side.
 */
public class CdHardKeyManager implements INoProguard {

    /**
     * Lazy singleton through the holder class, created on first use.
     */
    public static CdHardKeyManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CdHardKeyManager instance = new CdHardKeyManager();
    }

    /**
     * The "set" send is dropped while not connected, but registration still happens. A later call
     * replaces the handler.
     */
    public void setHardKeyTool(HardKeyTool tool) {
        RequestManager.getInstance().sendRequest("hardkey.tool", "set", null);
        RequestManager.getInstance().addCommandHandler("hardkey.tool", new HardKeyToolHandler(tool));
    }

    /**
     * The app implements this. Calls arrive on the main thread, with key codes parsed from the
     * host's decimal text.
     */
    public interface HardKeyTool extends INoProguard {
        void onKeyDown(int keyCode, KeyEvent event);

        void onKeyUp(int keyCode, KeyEvent event);

        void onSingleClick(int keyCode);

        void onLongClick(int keyCode);
    }
}
