/*
 * Registers the app's SystemTool under "system.tool" after sending the host a "set" notice.
 * SystemToolHandler then turns each host request into a SystemTool call, passing a feature name or
 * a key and value.
 */
package com.baidu.che.codriversdk.manager;

import com.baidu.che.codriversdk.INoProguard;
import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.handler.SystemToolHandler;

/**
 * System commands from the host: open, close, raise, lower features (volume, light, ...).
 */
public class CdSystemManager implements INoProguard {

    /**
     * Singleton made on first use by the holder class.
     */
    public static CdSystemManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CdSystemManager instance = new CdSystemManager();
    }

    /**
     * While not connected, the host never gets the "set" notice, but the handler is registered
     * anyway. A later call replaces it.
     */
    public void setSystemTool(SystemTool tool) {
        RequestManager.getInstance().sendRequest("system.tool", "set", null);
        RequestManager.getInstance().addCommandHandler("system.tool", new SystemToolHandler(tool));
    }

    public interface SystemTool extends INoProguard {
        /**
         * featureName is the host's arg unchanged.
         */
        void openFeature(String featureName);

        void closeFeature(String featureName);

        void increaseFeature(String featureName);

        void reduceFeature(String featureName);

        void maxFeature(String featureName);

        void minFeature(String featureName);

        void operateFeature(String featureName);

        /**
         * Both strings come from a JSON object's "key" and "value"; numbers arrive as their text.
         */
        void setProperty(String key, String value);
    }
}
