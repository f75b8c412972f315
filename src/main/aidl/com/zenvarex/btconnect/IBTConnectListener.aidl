// Callbacks of the Bluetooth connect service.
package com.zenvarex.btconnect;

interface IBTConnectListener {
    int onDeviceInfo(int msgtype, in byte[] msgdata);
    int onDeviceParamChanged(int paramid, in byte[] value);
    int onCommonParamChange(int lparam, int wparam, in byte[] extra);
}
