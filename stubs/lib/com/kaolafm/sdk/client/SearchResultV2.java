// Stand-in for the Kaola radio client SDK's SearchResultV2, written for this project from its callers.
package com.kaolafm.sdk.client;

import android.os.RemoteException;

import java.util.List;

/**
 * Answer to KLClientAPI.searchAll, on the main thread.
 */
public interface SearchResultV2 {

    void onSuccess(List<SearchData> list) throws RemoteException;

    void onFailure(ErrorInfo errorInfo) throws RemoteException;
}
