package com.baidu.che.codriversdk.manager;

import com.baidu.che.codriversdk.INoProguard;
import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.handler.MusicToolHandler;

import java.util.List;

/**
 * Music requests from the host: play a song, a list, or search.
 */
public class CdMusicManager implements INoProguard {

    public static CdMusicManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CdMusicManager instance = new CdMusicManager();
    }

    public void setMusicTool(MusicTool tool) {
        RequestManager.getInstance().sendRequest("music.tool", "set", null);
        RequestManager.getInstance().addCommandHandler("music.tool", new MusicToolHandler(tool));
    }

    public interface MusicTool extends INoProguard {
        void playMusic(MusicModel musicModel);

        void playList(List<MusicModel> list, int index);

        void searchMusic(MusicModel musicModel, OnSearchResultListener listener);
    }

    /** Takes the songs found, which go back to the host. */
    public interface OnSearchResultListener extends INoProguard {
        void onSearchResult(List<MusicModel> list);
    }

    /** A song as the host names it (sent as JSON). */
    public static class MusicModel implements INoProguard {
        public String name;
        public String albumName;
        public String albumArtistName;
        public String type;

        @Override
        public String toString() {
            return "MusicModel{name=" + name + ", albumName=" + albumName + ", albumArtistName="
                    + albumArtistName + ", type=" + type + "}";
        }
    }
}
