package com.zenvarex.roados.event;

import android.graphics.Bitmap;

/**
 * Album cover fetched for a track, with the track title it belongs to.
 */
public class AlbumInfoEvent {
    private String title;
    private Bitmap album;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getAlbum() {
        return album;
    }

    public void setAlbum(Bitmap album) {
        this.album = album;
    }
}
