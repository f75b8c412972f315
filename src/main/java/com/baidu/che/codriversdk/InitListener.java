package com.baidu.che.codriversdk;

/**
 * Told when the connection to the voice host comes up or goes down.
 */
public interface InitListener extends INoProguard {
    void onConnectedToRemote();

    void onDisconnectedToRemote();
}
