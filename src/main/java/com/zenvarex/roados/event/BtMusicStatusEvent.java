/*
 * Carries one play flag, written by setPlay and read by isPlay.
 */
package com.zenvarex.roados.event;

public class BtMusicStatusEvent {
    boolean isPlay;

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
