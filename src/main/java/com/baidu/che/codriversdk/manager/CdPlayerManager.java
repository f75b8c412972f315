/*
 * Registers the app's PlayerTool under "player.tool" after sending the host a "set" notice.
 * PlayerToolHandler turns the host's player requests into the calls below.
 */
package com.baidu.che.codriversdk.manager;

import com.baidu.che.codriversdk.INoProguard;
import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.handler.PlayerToolHandler;

/**
 * Player commands spoken to the host (play, pause, prev, next, ...).
 */
public class CdPlayerManager implements INoProguard {

    /**
     * The holder class builds the single instance on first access.
     */
    public static CdPlayerManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CdPlayerManager instance = new CdPlayerManager();
    }

    /**
     * The notice is dropped while not connected, but the handler is still stored. Calling again
     * replaces it.
     */
    public void setPlayerTool(PlayerTool tool) {
        RequestManager.getInstance().sendRequest("player.tool", "set", null);
        RequestManager.getInstance().addCommandHandler("player.tool", new PlayerToolHandler(tool));
    }

    /**
     * The app implements these methods. Requests reach them on the main thread, since
     * RequestManager posts every handler call there.
     */
    public interface PlayerTool extends INoProguard {
        void play();

        void pause();

        void prev();

        void next();

        void exit();

        void switchMode(int mode);

        void change();
    }
}
