/*
 * Registers the app's MediaTool with RequestManager so "media.tool" requests from the host open
 * the named source. The host is told with a "set" request first.
 */
package com.baidu.che.codriversdk.manager;

import com.baidu.che.codriversdk.INoProguard;
import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.handler.MediaToolHandler;

/**
 * Media sources the host asks to open (radio, FM/AM channels, USB, BT music, ...).
 */
public class CdMediaManager implements INoProguard {

    /**
     * Holder-class singleton, built on first call.
     */
    public static CdMediaManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CdMediaManager instance = new CdMediaManager();
    }

    /**
     * If not connected, the "set" notice is lost, but the handler is still stored. Calling again
     * swaps in a new handler.
     */
    public void setMediaTool(MediaTool tool) {
        RequestManager.getInstance().sendRequest("media.tool", "set", null);
        RequestManager.getInstance().addCommandHandler("media.tool", new MediaToolHandler(tool));
    }

    public interface MediaTool extends INoProguard {
        void openRadio();

        void openFM();

        /**
         * channel is the host's text unchanged, such as "97.4"; nothing parses it.
         */
        void openFMChannel(String channel);

        void openAM();

        void openAMChannel(String channel);

        void openPodcast();

        void openMusicUsb();

        void openMusicCd();

        void openMusicAux();

        void openMusicIpod();

        void openMusicBt();

        void openMyMusic();
    }
}
