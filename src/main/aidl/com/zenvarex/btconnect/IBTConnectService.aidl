// Service of the Bluetooth connect app (com.zenvarex.btconnect).
package com.zenvarex.btconnect;

import com.zenvarex.btconnect.IBTConnectListener;

interface IBTConnectService {
    // Registers the listener that gets the device and phone notifications.
    void requestRRUpdates(IBTConnectListener listener);
    // Sends a command (call number, music controls) with its text payload.
    void setStringATCommand(int command, String value);
}
