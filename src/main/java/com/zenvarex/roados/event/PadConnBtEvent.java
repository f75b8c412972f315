/*
 * Pairs a connection flag with a device name in one mutable value object. The name stays null
 * until setBtDeviceName is called.
 */
package com.zenvarex.roados.event;

public class PadConnBtEvent {
    private boolean isPadConnBt;
    private String btDeviceName;

    public boolean isPadConnBt() {
        return isPadConnBt;
    }

    public void setPadConnBt(boolean padConnBt) {
        isPadConnBt = padConnBt;
    }

    public String getBtDeviceName() {
        return btDeviceName;
    }

    public void setBtDeviceName(String btDeviceName) {
        this.btDeviceName = btDeviceName;
    }
}
