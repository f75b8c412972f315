package com.baidu.che.codriversdk;

/**
 * Marker for SDK classes whose names must survive obfuscation.
 */
public interface INoProguard {
}
