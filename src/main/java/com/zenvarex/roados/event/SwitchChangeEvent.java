/*
 * Carries one allow-show flag, which stays false until setAllowShow is called.
 */
package com.zenvarex.roados.event;

public class SwitchChangeEvent {
    private boolean isAllowShow;

    public boolean isAllowShow() {
        return isAllowShow;
    }

    public void setAllowShow(boolean allowShow) {
        isAllowShow = allowShow;
    }
}
