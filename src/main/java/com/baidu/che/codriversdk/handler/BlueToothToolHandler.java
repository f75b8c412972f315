/*
 * Turns host requests named "bluetooth.tool" into calls on the app's BlueToothTool.
 * CdBlueToothManager.setBlueToothTool registers it, and RequestManager posts each call to the main
 * thread.
 */
package com.baidu.che.codriversdk.handler;

import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.manager.CdBlueToothManager;

/**
 * 蓝牙工具执行类
 */
public class BlueToothToolHandler implements RequestManager.RequestHandler {
    private CdBlueToothManager.BlueToothTool blueToothTool;

    public BlueToothToolHandler(CdBlueToothManager.BlueToothTool blueToothTool) {
        this.blueToothTool = blueToothTool;
    }

    @Override
    public String onRequest(String name, String module, String arg) {
        // A null tool, another name or any other module is ignored.
        if (blueToothTool != null && "bluetooth.tool".equals(name)) {
            if ("open.bluetooth".equals(module)) {
                blueToothTool.openBlueToothView();
            } else if ("open.contacts.download".equals(module)) {
                // Neither module reads arg.
                blueToothTool.openContractDownloadView();
            }
        }
        // Nothing is answered; RequestManager ignores this value.
        return null;
    }
}
