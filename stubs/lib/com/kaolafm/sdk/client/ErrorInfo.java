// Stand-in for the Kaola radio client SDK's ErrorInfo, written for this project from its callers.
package com.kaolafm.sdk.client;

/**
 * An error reported by the radio app.
 */
public class ErrorInfo {

    public int errCode;

    public ErrorInfo(int errCode) {
        this.errCode = errCode;
    }
}
