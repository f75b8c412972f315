/*
 * Maps each module of host requests named "media.tool" one to one onto a MediaTool method that
 * opens that source. Only the two channel modules pass arg on. CdMediaManager.setMediaTool
 * registers this handler, and RequestManager runs it on the main thread.
 */
package com.baidu.che.codriversdk.handler;

import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.manager.CdMediaManager;

/**
 * 媒体源工具执行类
 */
public class MediaToolHandler implements RequestManager.RequestHandler {
    private CdMediaManager.MediaTool mediaTool;

    public MediaToolHandler(CdMediaManager.MediaTool mediaTool) {
        this.mediaTool = mediaTool;
    }

    @Override
    public String onRequest(String name, String module, String arg) {
        // A null tool or another name skips the whole chain.
        if (mediaTool != null && "media.tool".equals(name)) {
            if ("radio".equals(module)) {
                mediaTool.openRadio();
            } else if ("fm".equals(module)) {
                mediaTool.openFM();
            } else if ("fm.channel".equals(module)) {
                // arg: the frequency as text, e.g. "97.4"
                mediaTool.openFMChannel(arg);
            } else if ("am".equals(module)) {
                // Like "fm", the bare band module needs no arg.
                mediaTool.openAM();
            } else if ("am.channel".equals(module)) {
                // arg goes on as raw text, unparsed, as with fm.channel.
                mediaTool.openAMChannel(arg);
            } else if ("podcast".equals(module)) {
                mediaTool.openPodcast();
            } else if ("music.usb".equals(module)) {
                mediaTool.openMusicUsb();
            } else if ("music.cd".equals(module)) {
                mediaTool.openMusicCd();
            } else if ("music.aux".equals(module)) {
                mediaTool.openMusicAux();
            } else if ("music.ipod".equals(module)) {
                mediaTool.openMusicIpod();
            } else if ("music.bt".equals(module)) {
                mediaTool.openMusicBt();
            } else if ("music.mine".equals(module)) {
                mediaTool.openMyMusic();
            }
        }
        // Unlisted modules fall through silently, and null goes back.
        return null;
    }
}
