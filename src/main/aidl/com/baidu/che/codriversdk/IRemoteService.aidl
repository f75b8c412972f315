package com.baidu.che.codriversdk;

import com.baidu.che.codriversdk.IRemoteClient;

// The voice host's service, bound by RequestManager.
interface IRemoteService {
    // A request from the app to the host; returns the host's answer (may be null).
    String sendRequest(String name, String module, String arg);
    // The client the host sends its requests to.
    void registerClient(IRemoteClient client);
}
