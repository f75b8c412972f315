/*
 * Holds one snapshot of turn-by-turn guidance and lets it travel as a Android Parcelable. The
 * snapshot is the next road name, an icon code, the remaining distance and time for the current
 * segment and for the whole route, and an arrival flag. The parcel constructor and writeToParcel
 * must handle the fields in the same order and with the same types. Adding or reordering a field
 * therefore means changing both together.
 */
package com.zenvarex.roados.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NaviInfo implements Parcelable {

    private String nextRoadName;
    private int icon;
    private int segRemainDis;// 当前导航段剩余距离
    private int segRemainTime;// 当前导航段剩余时间
    private int routeRemainDIs;// 路径剩余距离
    private int routeRemainTime;// 路径剩余时间
    private boolean arriveStatus;// 规划线路方案状态，true-到达目的地

    public NaviInfo() {

    }

    /**
     * Reads back in exactly the order writeToParcel wrote. A field read out of place would shift
     * every value after it.
     */
    protected NaviInfo(Parcel in) {
        // Parcel's writeString and readString carry a null road name through unchanged.
        nextRoadName = in.readString();
        icon = in.readInt();
        segRemainDis = in.readInt();
        segRemainTime = in.readInt();
        routeRemainDIs = in.readInt();
        routeRemainTime = in.readInt();
        // The flag travels as a single byte, and any non-zero byte reads back as true.
        arriveStatus = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nextRoadName);
        dest.writeInt(icon);
        dest.writeInt(segRemainDis);
        dest.writeInt(segRemainTime);
        dest.writeInt(routeRemainDIs);
        dest.writeInt(routeRemainTime);
        dest.writeByte((byte) (arriveStatus ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this object by its name and static modifier to rebuild instances from a
     * parcel and to allocate typed arrays.
     */
    public static final Creator<NaviInfo> CREATOR = new Creator<NaviInfo>() {
        @Override
        public NaviInfo createFromParcel(Parcel in) {
            return new NaviInfo(in);
        }

        @Override
        public NaviInfo[] newArray(int size) {
            return new NaviInfo[size];
        }
    };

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

    public boolean isArriveStatus() {
        return arriveStatus;
    }

    public void setArriveStatus(boolean arriveStatus) {
        this.arriveStatus = arriveStatus;
    }
}
