/*
 * Carries one show flag, which stays false until setShow is called.
 */
package com.zenvarex.roados.event;

public class FloatSwitchEvent {
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
