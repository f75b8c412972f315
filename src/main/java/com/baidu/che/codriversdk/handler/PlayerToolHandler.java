/*
 * Dispatches requests named "player.tool" to the PlayerTool given at construction, choosing the
 * action by the module string. Any other name, an unknown module or a null tool does nothing, and
 * every call returns null.
 */
package com.baidu.che.codriversdk.handler;

import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.manager.CdPlayerManager;

/**
* 音乐播放工具执行类
*/
public class PlayerToolHandler implements RequestManager.RequestHandler {
    private CdPlayerManager.PlayerTool playerTool;

    public PlayerToolHandler(CdPlayerManager.PlayerTool playerTool) {
        this.playerTool = playerTool;
    }

    @Override
    public String onRequest(String name, String module, String arg) {
        if (playerTool != null && "player.tool".equals(name)) {
            if ("play".equals(module)) {
                playerTool.play();
            } else if ("pause".equals(module)) {
                playerTool.pause();
            } else if ("prev".equals(module)) {
                playerTool.prev();
            } else if ("next".equals(module)) {
                playerTool.next();
            } else if ("exit".equals(module)) {
                playerTool.exit();
            } else if ("switch.mode".equals(module)) {
                // The arg must be a decimal integer string here. A null or non-numeric arg makes
                // Integer.parseInt throw NumberFormatException out of onRequest.
                playerTool.switchMode(Integer.parseInt(arg));
            } else if ("change".equals(module)) {
                playerTool.change();
            }
        }
        return null;
    }
}
