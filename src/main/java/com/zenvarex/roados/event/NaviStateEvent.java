/*
 * Carries one start flag, false by default until setStart changes it.
 */
package com.zenvarex.roados.event;

public class NaviStateEvent {
    boolean isStart;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }
}
