/*
 * Carries one goBind flag, false by default until setGoBind sets it.
 */
package com.zenvarex.roados.event;

public class WechatBindEvent {
    private boolean goBind;

    public boolean isGoBind() {
        return goBind;
    }

    public void setGoBind(boolean goBind) {
        this.goBind = goBind;
    }
}
