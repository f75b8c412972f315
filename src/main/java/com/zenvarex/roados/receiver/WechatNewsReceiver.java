/*
 * Turns the contact-news broadcast into a WechatBindEvent with goBind set to true. The action of
 * every received intent is logged first. Any other action posts nothing.
 */
package com.zenvarex.roados.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnedex.common.utils.Logcat;
import com.zenvarex.roados.event.WechatBindEvent;

import org.greenrobot.eventbus.EventBus;

public class WechatNewsReceiver extends BroadcastReceiver{
    //这里是车主微信接受广播
    private static final String CONTACT_NEWS="com.xccl.vehiclewechat.contactnews";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logcat.d("WechatNewsReceiver", ">>>>>>95,intent.getAction()=" + intent.getAction());
        if (intent.getAction().equals(CONTACT_NEWS)) {
            WechatBindEvent wechatBindEvent=new WechatBindEvent();
            wechatBindEvent.setGoBind(true);
            EventBus.getDefault().post(wechatBindEvent);
        }
    }
}
