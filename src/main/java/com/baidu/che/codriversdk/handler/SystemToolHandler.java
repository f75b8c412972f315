/*
 * Turns host requests named "system.tool" into SystemTool calls. Seven modules pass arg unchanged
 * as a feature name. "set.property" parses arg as a JSON object and passes its key and value.
 * CdSystemManager.setSystemTool registers it, and RequestManager runs it on the main thread.
 */
package com.baidu.che.codriversdk.handler;

import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.manager.CdSystemManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 系统控制工具执行类
 */
public class SystemToolHandler implements RequestManager.RequestHandler {
    private CdSystemManager.SystemTool systemTool;

    public SystemToolHandler(CdSystemManager.SystemTool systemTool) {
        this.systemTool = systemTool;
    }

    @Override
    public String onRequest(String name, String module, String arg) {
        // For the feature modules arg is the feature name, e.g. "volume" or "light".
        if (systemTool != null && "system.tool".equals(name)) {
            // Each branch picks the SystemTool method by module. A null tool, another name or an
            // unlisted module does nothing.
            if ("open".equals(module)) {
                systemTool.openFeature(arg);
            } else if ("close".equals(module)) {
                systemTool.closeFeature(arg);
            } else if ("increase".equals(module)) {
                systemTool.increaseFeature(arg);
            } else if ("reduce".equals(module)) {
                systemTool.reduceFeature(arg);
            } else if ("max".equals(module)) {
                systemTool.maxFeature(arg);
            } else if ("min".equals(module)) {
                systemTool.minFeature(arg);
            } else if ("operate".equals(module)) {
                // "operate" is passed on like the others, with no parsing of arg.
                systemTool.operateFeature(arg);
            } else if ("set.property".equals(module)) {
                // arg: {"key":..,"value":..}
                JsonObject property = new Gson().fromJson(arg, JsonObject.class);
                // For example, {"key":"mode","value":"night"} calls setProperty("mode", "night").
                // getAsString turns a number such as 3 into "3".
                systemTool.setProperty(property.get("key").getAsString(), property.get("value").getAsString());
            }
        }
        // Null is the only value returned; it is discarded.
        return null;
    }
}
