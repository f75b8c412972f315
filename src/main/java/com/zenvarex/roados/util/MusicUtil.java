package com.zenvarex.roados.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.elnedex.common.nohttp.CallServer;
import com.elnedex.common.nohttp.HttpListener;
import com.elnedex.common.utils.Logcat;
import com.elnedex.common.utils.SharePreferencePublicUtil;
import com.google.gson.Gson;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.zenvarex.roados.RoadApplication;
import com.zenvarex.roados.event.AlbumInfoEvent;
import com.zenvarex.roados.models.QQMusicInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;

/**
 * The music player chosen in the car's settings: QQ Music (car version) or the local player.
 * Both take commands the same way: a broadcast "<package>.action.PLAY_COMMAND_RECEIVE_FROM_THIRD"
 * to the player's package with an int extra "<package>.EXTRA_COMMAND_DATA" holding a CMD_ code;
 * a search also carries its URL-encoded query in "<package>.EXTRA_SEARCH_DATA".
 */
public class MusicUtil {

    private static final String TAG = "MusicUtil";

    public static final String QQ_MUSIC_PACKAGE = "com.tencent.qqmusiccar";
    /** The local player; its status comes as com.vehicle.vehiclemusic.action.* broadcasts. */
    public static final String NATIVE_MUSIC_PACKAGE = "com.vehicle.vehiclemusic";

    /** Start / stop sending status broadcasts (PLAY_COMMAND_SEND_FOR_THIRD). */
    public static final int CMD_OPEN_RECEIVE_DATA = 1;
    public static final int CMD_CLOSE_RECEIVE_DATA = 2;
    public static final int CMD_PLAY = 3;
    public static final int CMD_PAUSE = 4;
    public static final int CMD_PREV = 5;
    public static final int CMD_NEXT = 6;
    public static final int CMD_EXIT = 7;
    public static final int CMD_MODE_RANDOM = 8;
    public static final int CMD_MODE_REPEAT_ALL = 9;
    public static final int CMD_MODE_REPEAT_ONE = 10;
    public static final int CMD_SEARCH = 11;

    /** Request id of the album image fetch. */
    private static final int WHAT_ALBUM = 3;

    /** Whether QQ Music last reported playing; kept by the music card. */
    public static boolean isQQMusicPlaying = false;

    /** Title whose album image was last fetched. */
    private static String sAlbumTitle;

    /**
     * The public setting KEY_MUSIC_SETTING: "1" chooses QQ Music, anything else (default "0")
     * the local player.
     */
    public static boolean isQQMusic() {
        return "1".equals(SharePreferencePublicUtil.getInstance(RoadApplication.getInstance())
                .getStringValue(Contanst.KEY_MUSIC_SETTING, "0"));
    }

    public static void openMusicApp(Context context) {
        openPlayer(context, isQQMusic());
    }

    private static void openPlayer(Context context, boolean isQQ) {
        if (isQQ) {
            QQMusic.open();
        } else {
            AppUtil.openApp(context, NATIVE_MUSIC_PACKAGE);
        }
    }

    /** openApp also brings the player up, e.g. when it has no play list yet. */
    public static void play(boolean isQQ, boolean openApp) {
        control(isQQ, openApp, CMD_PLAY);
    }

    public static void pause(boolean isQQ, boolean openApp) {
        control(isQQ, openApp, CMD_PAUSE);
    }

    public static void prev(boolean isQQ, boolean openApp) {
        control(isQQ, openApp, CMD_PREV);
    }

    public static void next(boolean isQQ, boolean openApp) {
        control(isQQ, openApp, CMD_NEXT);
    }

    private static void control(boolean isQQ, boolean openApp, int command) {
        if (openApp) {
            openPlayer(RoadApplication.getInstance(), isQQ);
        }
        sendCommand(isQQ ? QQ_MUSIC_PACKAGE : NATIVE_MUSIC_PACKAGE, command, null);
    }

    private static void sendCommand(String packageName, int command, String search) {
        Intent intent = new Intent(packageName + ".action.PLAY_COMMAND_RECEIVE_FROM_THIRD");
        intent.setPackage(packageName);
        intent.putExtra(packageName + ".EXTRA_COMMAND_DATA", command);
        if (search != null) {
            intent.putExtra(packageName + ".EXTRA_SEARCH_DATA", search);
        }
        RoadApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Reads QQ Music's status JSON (state, key_title, singers, isForeground, album_url); null
     * when there is none or it is not JSON. A title not seen before has its album image fetched,
     * and an AlbumInfoEvent is posted when it arrives.
     */
    public static QQMusicInfo parseQQMusicCommandData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        QQMusicInfo info;
        try {
            info = new Gson().fromJson(json, QQMusicInfo.class);
        } catch (Exception e) {
            Logcat.e(TAG, "QQ Music data: " + e.getMessage());
            return null;
        }
        if (info == null) {
            return null;
        }
        // the card compares titles and shows both, so neither may be null
        if (info.getKey_title() == null) {
            info.setKey_title("");
        }
        if (info.getSingers() == null) {
            info.setSingers("");
        }
        String title = info.getKey_title();
        if (title.length() > 0 && !title.equals(sAlbumTitle) && !TextUtils.isEmpty(info.getAlbum_url())) {
            sAlbumTitle = title;
            fetchAlbum(title, info.getAlbum_url());
        }
        return info;
    }

    private static void fetchAlbum(final String title, String url) {
        Request<Bitmap> request = NoHttp.createImageRequest(url, RequestMethod.GET);
        CallServer.getRequestInstance().add(null, WHAT_ALBUM, request, new HttpListener<Bitmap>() {
            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                Bitmap album = response.get();
                if (album != null) {
                    AlbumInfoEvent event = new AlbumInfoEvent();
                    event.setTitle(title);
                    event.setAlbum(album);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {
                Logcat.d(TAG, "album of " + title + " not fetched");
            }
        }, true, false);
    }

    public static class QQMusic {

        /** Starts QQ Music and asks it for its status. */
        public static void open() {
            if (AppUtil.openApp(RoadApplication.getInstance(), QQ_MUSIC_PACKAGE)) {
                openReceiveData();
            }
        }

        /** Asks QQ Music to send its status; the album of the current title is fetched anew. */
        public static void openReceiveData() {
            sAlbumTitle = null;
            command(CMD_OPEN_RECEIVE_DATA);
        }

        /** Sends one of the CMD_ codes to QQ Music. */
        public static void command(int command) {
            sendCommand(QQ_MUSIC_PACKAGE, command, null);
        }

        /** Asks QQ Music to search and play; query is a URL-encoded query string. */
        public static void search(String query) {
            sendCommand(QQ_MUSIC_PACKAGE, CMD_SEARCH, query);
        }
    }

    public static class NativeMusic {

        /** Asks the local player to start or stop sending its status. */
        public static void openReceiveData(boolean open) {
            sendCommand(NATIVE_MUSIC_PACKAGE, open ? CMD_OPEN_RECEIVE_DATA : CMD_CLOSE_RECEIVE_DATA, null);
        }

        /**
         * Album art from the media store: of album albumId when it is not negative, else of the
         * audio item queueId; null when there is none.
         */
        public static Bitmap getArtwork(Context context, long queueId, long albumId) {
            Uri uri;
            if (albumId >= 0) {
                uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
            } else if (queueId >= 0) {
                uri = Uri.withAppendedPath(ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, queueId), "albumart");
            } else {
                return null;
            }
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                return in == null ? null : BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Logcat.d(TAG, "no artwork at " + uri);
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        // nothing to do
                    }
                }
            }
        }
    }
}
