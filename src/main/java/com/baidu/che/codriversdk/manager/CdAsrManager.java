/*
 * Sends speech commands to the voice host through RequestManager and registers the app's AsrTool
 * for the dialog notices the host sends back. Each send is dropped, returning null, while not
 * connected.
 */
package com.baidu.che.codriversdk.manager;

import com.baidu.che.codriversdk.INoProguard;
import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.handler.AsrToolHandler;

/**
 * Speech recognition: wake-up words and the voice dialog.
 */
public class CdAsrManager implements INoProguard {

    /**
     * The holder class creates the single instance on the first call. Java class initialization
     * makes that thread-safe.
     */
    public static CdAsrManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CdAsrManager instance = new CdAsrManager();
    }

    /**
     * The word travels as arg of module "wakeup.add"; the host's answer is discarded.
     */
    public void addWakeUpWord(String word) {
        RequestManager.getInstance().sendRequest("asr", "wakeup.add", word);
    }

    public void openDialog() {
        // Opening and closing the dialog carry no argument, only a null arg.
        RequestManager.getInstance().sendRequest("asr", "dialog.open", null);
    }

    public void closeDialog() {
        RequestManager.getInstance().sendRequest("asr", "dialog.close", null);
    }

    /**
     * First notifies the host, then installs the handler. While not connected the "set" notice is
     * dropped, but the handler is still registered. A second call replaces the earlier handler.
     */
    public void setAsrTool(AsrTool tool) {
        RequestManager.getInstance().sendRequest("asr.tool", "set", null);
        RequestManager.getInstance().addCommandHandler("asr.tool", new AsrToolHandler(tool));
    }

    /** Told when the host shows or hides its voice dialog. */
    public interface AsrTool extends INoProguard {
        void onVrDialogShow();

        void onVrDialogDismiss();
    }
}
