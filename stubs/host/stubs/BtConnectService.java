// Stands in for the service of the car's Bluetooth connect app (com.zenvarex.btconnect, action
// com.zenvarex.BTConnect.IBTConnectService): keeps the registered listener and the AT commands
// it is sent, and sends the notifications the real app would.
package stubs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.zenvarex.btconnect.IBTConnectListener;
import com.zenvarex.btconnect.IBTConnectService;
import com.zenvarex.roados.util.BlueToothUtil;

import java.util.ArrayList;
import java.util.List;

public class BtConnectService extends Service {

    /** One command sent through setStringATCommand. */
    public static class AtCommand {
        public final int command;
        public final String value;

        AtCommand(int command, String value) {
            this.command = command;
            this.value = value;
        }

        @Override
        public String toString() {
            return command + ":" + value;
        }
    }

    private IBTConnectListener mListener;
    private final List<AtCommand> mCommands = new ArrayList<>();

    private final IBTConnectService.Stub mBinder = new IBTConnectService.Stub() {
        @Override
        public void requestRRUpdates(IBTConnectListener listener) {
            mListener = listener;
        }

        @Override
        public void setStringATCommand(int command, String value) {
            synchronized (mCommands) {
                mCommands.add(new AtCommand(command, value));
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public IBTConnectListener getListener() {
        return mListener;
    }

    /** Copy of the commands sent so far, oldest first. */
    public List<AtCommand> getCommands() {
        synchronized (mCommands) {
            return new ArrayList<>(mCommands);
        }
    }

    // The senders below return the listener's answer, or -1 when no listener is registered
    // (the real app then has no one to tell).

    public int deviceInfo(int msgType, byte[] data) {
        if (mListener == null) {
            return -1;
        }
        try {
            return mListener.onDeviceInfo(msgType, data);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public int commonParam(int lparam, int wparam, byte[] extra) {
        if (mListener == null) {
            return -1;
        }
        try {
            return mListener.onCommonParamChange(lparam, wparam, extra);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone connected: its 12-character address followed by its name. */
    public int phoneConnected(String address, String phoneName) {
        return commonParam(BlueToothUtil.NOTIFY_MESSAGE_BT_ADDRESS, 0,
                (address + phoneName).getBytes());
    }

    public int hfpDisconnected() {
        return commonParam(BlueToothUtil.NOTIFY_MESSAGE_HFP_DISCONNECT, 0, new byte[0]);
    }

    public int musicName(String name) {
        return commonParam(BlueToothUtil.NOTIFY_MESSAGE_BT_MUSIC_INFO_NAME, 0, name.getBytes());
    }

    public int musicArtist(String artist) {
        return commonParam(BlueToothUtil.NOTIFY_MESSAGE_BT_MUSIC_INFO_AUTHOR, 0, artist.getBytes());
    }

    public int musicPlaying(boolean playing) {
        return commonParam(playing ? BlueToothUtil.NOTIFY_MESSAGE_BT_MUSIC_STATE_PLAY
                : BlueToothUtil.NOTIFY_MESSAGE_BT_MUSIC_STATE_PAUSE, 0, new byte[0]);
    }

    /** The steering-wheel key that cycles map, music, radio and home (device info 7/6). */
    public int keyPressed() {
        return deviceInfo(7, new byte[] {6});
    }

    /** The car's power-off notice (device info 9/2). */
    public int shutdown() {
        return deviceInfo(9, new byte[] {2});
    }
}
