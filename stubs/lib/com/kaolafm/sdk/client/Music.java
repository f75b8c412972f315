// Stand-in for the Kaola radio client SDK's Music, written for this project from its callers.
package com.kaolafm.sdk.client;

/**
 * The item being played.
 */
public class Music {

    public long audioId;
    public String albumName;
    public String audioName;

    public Music(long audioId, String albumName, String audioName) {
        this.audioId = audioId;
        this.albumName = albumName;
        this.audioName = audioName;
    }
}
