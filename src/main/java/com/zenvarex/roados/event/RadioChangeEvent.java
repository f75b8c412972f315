/*
 * Carries one online flag for a radio change, false until setOnline.
 */
package com.zenvarex.roados.event;

public class RadioChangeEvent {
    boolean isOnline;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
