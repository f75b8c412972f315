// Stand-in for the Kaola radio client SDK's SearchData, written for this project from its callers.
package com.kaolafm.sdk.client;

/**
 * One search hit, playable with KLClientAPI.play(SearchData).
 */
public class SearchData {

    public long id;
    public String name;
    public String albumName;

    public SearchData(long id, String name, String albumName) {
        this.id = id;
        this.name = name;
        this.albumName = albumName;
    }
}
