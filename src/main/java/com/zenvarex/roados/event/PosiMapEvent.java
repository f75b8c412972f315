package com.zenvarex.roados.event;

/**
 * Current position from the location broadcast, latitude and longitude as text.
 */
public class PosiMapEvent {
    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
