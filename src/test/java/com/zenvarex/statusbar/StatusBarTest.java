package com.zenvarex.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.roados.MainActivity;
import com.zenvarex.roados.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {

    private Context app;
    private Activity home;

    @Before
    public void openHome() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
                .putExtra("status", status);
    }

    @Test
    public void showsTimeBatteryAndTheSignalIconsFromTheirBroadcasts() {
        String time = DateUtils.formatDateTime(app, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
        assertEquals(time, ((TextView) home.findViewById(R.id.status_bar_time)).getText().toString());

        send(battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals("45%", ((TextView) home.findViewById(R.id.status_bar_bat_num)).getText().toString());
        assertEquals(R.mipmap.status_battery_2, icon(R.id.status_bar_bat));

        send(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED));
        assertEquals(View.VISIBLE, home.findViewById(R.id.status_bar_bt).getVisibility());
        assertEquals(R.mipmap.bt_connect, icon(R.id.status_bar_bt));

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        assertEquals(View.VISIBLE, home.findViewById(R.id.status_bar_wifi).getVisibility());

        GnssStatus.Builder satellites = new GnssStatus.Builder();
        for (int i = 1; i <= 4; i++) {
            satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 90, true, true, true, false, 0, false, 0);
        }
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateGnssStatus(satellites.build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.status_gps_1, icon(R.id.status_bar_gps));

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        send(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.status_bar_4g).getVisibility());
        assertEquals(R.mipmap.status_4g_4, icon(R.id.status_bar_4g));
        CellSignalStrength gsm = CellSignalStrengthGsmBuilder.newBuilder().setRssi(-97).build();
        shadowOf(phone).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(gsm)).build());
        assertEquals(R.mipmap.status_4g_2, icon(R.id.status_bar_4g));
    }

    @Test
    public void batteryIconChangesAtTheLevelThresholds() {
        int[][] cases = {{9, R.mipmap.status_battery_0}, {10, R.mipmap.status_battery_1},
                {29, R.mipmap.status_battery_1}, {30, R.mipmap.status_battery_2}, {49, R.mipmap.status_battery_2},
                {50, R.mipmap.status_battery_3}, {69, R.mipmap.status_battery_3}, {70, R.mipmap.status_battery_4},
                {89, R.mipmap.status_battery_4}, {90, R.mipmap.status_battery_5}, {99, R.mipmap.status_battery_5},
                {100, R.mipmap.status_battery_6}};
        for (int[] c : cases) {
            send(battery(c[0], BatteryManager.BATTERY_STATUS_DISCHARGING));
            assertEquals("level " + c[0], c[1], icon(R.id.status_bar_bat));
        }
        send(battery(19, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(R.mipmap.status_battery_charing0, icon(R.id.status_bar_bat));
        send(battery(20, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(R.mipmap.status_battery_add, icon(R.id.status_bar_bat));
    }
}
