/*
 * Sends each voice command as a single MusicUtil.QQMusic command constant: play, pause, previous,
 * next, exit and the three play modes. searchMusic instead builds a key-value query string and
 * hands it to MusicUtil.QQMusic.search.
 */
package com.zenvarex.roados.manager;

import com.zenvarex.roados.util.MusicUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Voice commands for QQ Music, sent as MusicUtil sends the music card's commands.
 */
public class VoiceQQMusicManager {

    public static void play() {
        MusicUtil.QQMusic.command(MusicUtil.CMD_PLAY);
    }

    public static void pause() {
        MusicUtil.QQMusic.command(MusicUtil.CMD_PAUSE);
    }

    public static void prev() {
        MusicUtil.QQMusic.command(MusicUtil.CMD_PREV);
    }

    public static void next() {
        MusicUtil.QQMusic.command(MusicUtil.CMD_NEXT);
    }

    public static void close() {
        MusicUtil.QQMusic.command(MusicUtil.CMD_EXIT);
    }

    public static void randomPlay() {
        MusicUtil.QQMusic.command(MusicUtil.CMD_MODE_RANDOM);
    }

    public static void repeatAll() {
        MusicUtil.QQMusic.command(MusicUtil.CMD_MODE_REPEAT_ALL);
    }

    public static void repeatCurrent() {
        MusicUtil.QQMusic.command(MusicUtil.CMD_MODE_REPEAT_ONE);
    }

    /**
     * Sends the query "name=..&album=..&artist=..&type=.." with each value URL-encoded (UTF-8);
     * a missing value is sent empty.
     */
    public static void searchMusic(String name, String album, String artist, String type)
            throws UnsupportedEncodingException {
        // For example, name "a b" with album, artist and type all null gives
        // "name=a+b&album=&artist=&type=", because URLEncoder turns a space into '+'.
        String query = "name=" + encode(name) + "&album=" + encode(album)
                + "&artist=" + encode(artist) + "&type=" + encode(type);
        MusicUtil.QQMusic.search(query);
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // Encoding keeps an '&' or '=' inside a value from breaking the query into the wrong
        // pairs.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
