/*
 * Reacts to Bluetooth broadcasts without keeping any state between them. A custom connect action
 * brings the app's own screen forward and then sets up the Bluetooth service link for the named
 * device. The adapter reaching the fully off state posts a not-connected event through
 * BlueToothUtil. The other adapter states, and the ACL connect and disconnect broadcasts, are only
 * logged.
 */
package com.zenvarex.roados.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnedex.common.utils.Logcat;
import com.zenvarex.roados.RoadApplication;
import com.zenvarex.roados.util.AppUtil;
import com.zenvarex.roados.util.BlueToothUtil;

/**
 * Description  蓝牙模块的广播接收
 */

public class BlueToothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()){
            case "com.zenvarex.bluetooth.connect":
                // The device_name extra is forwarded unchanged to initBTServiceAIDL.
                String deviceName = intent.getStringExtra("device_name");
                Logcat.d("test", ">>>>>>926," + "deviceName="+deviceName);

                // The app screen is opened first, then the service link is initialised for this
                // device.
                AppUtil.openNativeApp(RoadApplication.getInstance());
                BlueToothUtil.getInstance().initBTServiceAIDL(deviceName);
                break;

            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing extra reads as BluetoothAdapter.ERROR, which matches none of the cases
                // below, so nothing happens.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logcat.d("test", ">>>>>>926," + "STATE_TURNING_OFF 蓝牙正在关闭");
                        break;
                    case BluetoothAdapter.STATE_OFF: {
                        Logcat.d("test", ">>>>>>926," + "STATE_OFF 蓝牙关闭");
                        // Only the fully off state notifies anyone: it posts false with an empty
                        // device name, while turning off, turning on and on are log-only.
                        BlueToothUtil.getInstance().postPadConnBtEvent(false, "");
                    }
                    break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logcat.d("test", ">>>>>>926," + "STATE_TURNING_ON 蓝牙正在开启");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logcat.d("test", ">>>>>>926," + "STATE_ON 蓝牙开启");
                        break;

                }
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED: {
                // ACL broadcasts carry the remote device in EXTRA_DEVICE; these branches only read
                // it to log its name.
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Logcat.d("test", ">>>>>>926," + "device.getName()=" + bluetoothDevice.getName());

            }
            break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                BluetoothDevice bluetoothDeviceDis = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Logcat.d("test", ">>>>>>926," + "device2.getName()=" + bluetoothDeviceDis.getName());
                break;
        }
    }
}
