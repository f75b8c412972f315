/*
 * Turns host requests named "asr.tool" into calls on the app's AsrTool. CdAsrManager.setAsrTool
 * registers it, and RequestManager runs it later on the main thread.
 */
package com.baidu.che.codriversdk.handler;

import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.manager.CdAsrManager;

/**
 * 语音对话框工具执行类
 */
public class AsrToolHandler implements RequestManager.RequestHandler {
    private CdAsrManager.AsrTool asrTool;

    public AsrToolHandler(CdAsrManager.AsrTool asrTool) {
        this.asrTool = asrTool;
    }

    @Override
    public String onRequest(String name, String module, String arg) {
        // A null tool, another name or an unknown module does nothing.
        if (asrTool != null && "asr.tool".equals(name)) {
            if ("dialog.show".equals(module)) {
                asrTool.onVrDialogShow();
            } else if ("dialog.dismiss".equals(module)) {
                asrTool.onVrDialogDismiss();
            }
        }
        // The value is dropped by RequestManager.
        return null;
    }
}
