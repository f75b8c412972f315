package com.baidu.che.codriversdk.manager;

import com.baidu.che.codriversdk.INoProguard;
import com.baidu.che.codriversdk.RequestManager;

/**
 * Speech output through the host.
 */
public class CdTTSPlayerManager implements INoProguard {

    public static CdTTSPlayerManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CdTTSPlayerManager instance = new CdTTSPlayerManager();
    }

    /** Speaks text and shows it in the voice dialog. */
    public void playAndShow(String text) {
        RequestManager.getInstance().sendRequest("tts", "play.show", text);
    }

    /** The audio stream the host speaks on, as a number in text. */
    public void setAudioStreamType(String streamType) {
        RequestManager.getInstance().sendRequest("tts", "stream.type", streamType);
    }
}
