/*
 * Plain mutable holder for a music player's playback state, current title, singers, a foreground
 * flag and an album image address. Title and singers start as empty strings and state starts at
 * -1000 until setState is called, while album_url starts null and isForeground starts at 0.
 */
package com.zenvarex.roados.models;

public class QQMusicInfo {
    private int state = -1000;
    private String key_title = "";
    private String singers = "";
    private int isForeground;
    private String album_url;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getKey_title() {
        return key_title;
    }

    public void setKey_title(String key_title) {
        this.key_title = key_title;
    }

    public String getSingers() {
        return singers;
    }

    public void setSingers(String singers) {
        this.singers = singers;
    }

    public int getIsForeground() {
        return isForeground;
    }

    public void setIsForeground(int isForeground) {
        this.isForeground = isForeground;
    }

    public String getAlbum_url() {
        return album_url;
    }

    public void setAlbum_url(String album_url) {
        this.album_url = album_url;
    }
}
