/*
 * Registers the app's PrivateRadioTool under "private_radio.tool". Host requests under that name
 * reach it through PrivateRadioHandler, which passes a PrivateRadioModel describing what was asked
 * for. The host is sent a "set" notice first.
 */
package com.baidu.che.codriversdk.manager;

import com.baidu.che.codriversdk.INoProguard;
import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.handler.PrivateRadioHandler;

import java.util.List;

/**
 * Private radio requests from the host ("play programmes of ... about ...").
 */
public class CdPrivateRadioManager implements INoProguard {

    /**
     * Lazy holder-class singleton.
     */
    public static CdPrivateRadioManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CdPrivateRadioManager instance = new CdPrivateRadioManager();
    }

    public void setPrivateRadioTool(PrivateRadioTool tool) {
        RequestManager.getInstance().sendRequest("private_radio.tool", "set", null);
        // The registered name, with its underscore, must equal the name the host sends, or
        // RequestManager finds no handler and only logs it.
        RequestManager.getInstance().addCommandHandler("private_radio.tool", new PrivateRadioHandler(tool));
    }

    public interface PrivateRadioTool extends INoProguard {
        /**
         * Runs on the main thread, as RequestManager posts every handler there.
         */
        void openPrivateRadio(PrivateRadioModel model);
    }

    /** What the host understood, sent as JSON; rawJsonResult is its recognition result. */
    public static class PrivateRadioModel implements INoProguard {
        public String person;
        public String programName;
        public String type;
        public List<String> keywords;
        public String rawJsonResult;
    }
}
