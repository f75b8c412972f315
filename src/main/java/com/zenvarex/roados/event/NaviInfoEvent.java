/*
 * Bundles one navigation update: the next road name, an int icon code, and the remaining distance
 * and time for the current segment and for the whole route. Each field is a plain mutable value
 * with its own getter and setter, and nothing here checks or converts it, so the units are
 * whatever the caller of each setter supplies. Unset ints read as 0 and an unset name reads as
 * null.
 */
package com.zenvarex.roados.event;

public class NaviInfoEvent {
    private String nextRoadName;
    private  int icon;
    private  int segRemainDis;
    private  int segRemainTime;
    private  int routeRemainDIs;
    private  int routeRemainTime;


    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getSegRemainDis() {
        return segRemainDis;
    }

    public void setSegRemainDis(int segRemainDis) {
        this.segRemainDis = segRemainDis;
    }

    public int getSegRemainTime() {
        return segRemainTime;
    }

    public void setSegRemainTime(int segRemainTime) {
        this.segRemainTime = segRemainTime;
    }

    public int getRouteRemainDIs() {
        return routeRemainDIs;
    }

    public void setRouteRemainDIs(int routeRemainDIs) {
        this.routeRemainDIs = routeRemainDIs;
    }

    public int getRouteRemainTime() {
        return routeRemainTime;
    }

    public void setRouteRemainTime(int routeRemainTime) {
        this.routeRemainTime = routeRemainTime;
    }
}
