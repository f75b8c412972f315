/*
 * Pairs a connection flag with a phone name in one mutable value object. The name stays null until
 * setPhoneName is called.
 */
package com.zenvarex.roados.event;

public class PhoneConnBtEvent {
    private boolean isPhoneConnBt;
    private String phoneName;

    public boolean isPhoneConnBt() {
        return isPhoneConnBt;
    }

    public void setPhoneConnBt(boolean phoneConnBt) {
        isPhoneConnBt = phoneConnBt;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }
}
