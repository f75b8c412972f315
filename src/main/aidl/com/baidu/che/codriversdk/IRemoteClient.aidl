package com.baidu.che.codriversdk;

// The app's side: the host sends its requests (tool commands) here.
interface IRemoteClient {
    String onRequest(String name, String module, String arg);
}
