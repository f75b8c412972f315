/*
 * Turns host requests named "music.tool" into MusicTool calls. Gson parses each JSON arg into
 * MusicModel or PlayList objects. Search results do not come back as a return value; they go to
 * the host later as a separate request.
 */
package com.baidu.che.codriversdk.handler;

import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.manager.CdMusicManager;
import com.google.gson.Gson;

import java.util.List;

/**
 * 音乐工具执行类
 */
public class MusicToolHandler implements RequestManager.RequestHandler {
    private CdMusicManager.MusicTool musicTool;

    public MusicToolHandler(CdMusicManager.MusicTool musicTool) {
        this.musicTool = musicTool;
    }

    @Override
    public String onRequest(String name, String module, String arg) {
        if (musicTool != null && "music.tool".equals(name)) {
            // A fresh Gson is made per request, and only after the name matched.
            Gson gson = new Gson();
            if ("play".equals(module)) {
                // arg: one MusicModel as JSON
                musicTool.playMusic(gson.fromJson(arg, CdMusicManager.MusicModel.class));
            } else if ("play.list".equals(module)) {
                // arg: {"list":[MusicModel,..],"index":n}
                PlayList playList = gson.fromJson(arg, PlayList.class);
                // Gson leaves absent fields at defaults: no "list" key gives null, no "index"
                // gives 0. For example, {"list":[{"name":"a"},{"name":"b"}],"index":1} passes two
                // models and index 1.
                musicTool.playList(playList.list, playList.index);
            } else if ("search".equals(module)) {
                // The listener may be called at any time. Each call sends a new request ("music",
                // "search.result", JSON array of the models), which RequestManager drops when not
                // connected.
                musicTool.searchMusic(gson.fromJson(arg, CdMusicManager.MusicModel.class),
                        new CdMusicManager.OnSearchResultListener() {
                            @Override
                            public void onSearchResult(List<CdMusicManager.MusicModel> list) {
                                // The songs found go back to the host as a JSON array.
                                RequestManager.getInstance().sendRequest("music", "search.result",
                                        new Gson().toJson(list));
                            }
                        });
            }
        }
        // The returned value is never used by RequestManager.
        return null;
    }

    /**
     * Used only as Gson's target for play.list. The field names must equal the JSON keys.
     */
    private static class PlayList {
        List<CdMusicManager.MusicModel> list;
        int index;
    }
}
