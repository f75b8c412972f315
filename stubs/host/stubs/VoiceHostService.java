/*
 * Stand-in for the voice assistant app (package com.baidu.che.codriver), the host of the voice SDK
 * in com.baidu.che.codriversdk. Its binder is the service RequestManager binds
 * (RequestManager.getServiceIntent()). It keeps every request the app sends, and request() sends a
 * request to the app's registered client as the real voice app does when it understood a command.
 */
package stubs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.che.codriversdk.IRemoteClient;
import com.baidu.che.codriversdk.IRemoteService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceHostService extends Service {

    /** One request as the app sent it. */
    public static class Request {
        public final String name;
        public final String module;
        public final String arg;

        Request(String name, String module, String arg) {
            this.name = name;
            this.module = module;
            this.arg = arg;
        }

        @Override
        public String toString() {
            return name + "/" + module + "/" + arg;
        }
    }

    /** Every request the app sent, in order. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private volatile IRemoteClient client;

    private final IRemoteService.Stub binder = new IRemoteService.Stub() {
        @Override
        public String sendRequest(String name, String module, String arg) {
            requests.add(new Request(name, module, arg));
            return null;
        }

        @Override
        public void registerClient(IRemoteClient remoteClient) {
            client = remoteClient;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Sends a request to the app's client; returns its answer. */
    public String request(String name, String module, String arg) {
        if (client == null) {
            throw new IllegalStateException("no client registered");
        }
        try {
            return client.onRequest(name, module, arg);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
