/*
 * Forwards the float-button switch broadcast as a SwitchChangeEvent. With no "switch" extra the
 * flag defaults to true, so showing stays allowed. RoadOsService subscribes to this event and
 * stores the flag.
 */
package com.zenvarex.roados.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvarex.roados.event.SwitchChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class SwitchChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.zenvarex.broadcast.xiaoe_switch")) {
            SwitchChangeEvent switchChangeEvent = new SwitchChangeEvent();
            switchChangeEvent.setAllowShow(intent.getBooleanExtra("switch", true));
            EventBus.getDefault().post(switchChangeEvent);
        }
    }
}
