package com.baidu.che.codriversdk.manager;

import com.baidu.che.codriversdk.INoProguard;
import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.handler.BlueToothToolHandler;

/**
 * Bluetooth: screens the host asks to open; Bluetooth and phone link state to the host.
 */
public class CdBlueToothManager implements INoProguard {

    public static CdBlueToothManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CdBlueToothManager instance = new CdBlueToothManager();
    }

    public void setBlueToothTool(BlueToothTool tool) {
        RequestManager.getInstance().sendRequest("bluetooth.tool", "set", null);
        RequestManager.getInstance().addCommandHandler("bluetooth.tool", new BlueToothToolHandler(tool));
    }

    public void onNotifyBTStatus(BtStatus status) {
        RequestManager.getInstance().sendRequest("bluetooth", "bt.status", status.name());
    }

    public void onNotifyBTPhoneStatus(BTPhoneStatus status) {
        RequestManager.getInstance().sendRequest("bluetooth", "phone.status", status.name());
    }

    public interface BlueToothTool extends INoProguard {
        void openBlueToothView();

        void openContractDownloadView();
    }

    /** The Bluetooth states the app reports. */
    public enum BtStatus {
        BT_DISCONNECTED
    }

    /** The phone link states the app reports. */
    public enum BTPhoneStatus {
        BT_PHONE_NO_AUTHORIZED
    }
}
