package com.zenvarex.roados.event;

/**
 * Bluetooth music name and artist; the one not reported is "".
 */
public class BtMusicInfoEvent {
    private String musicName = "";
    private String artistName = "";

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
