/*
 * Carries one WeChat contact's name, message and time between processes as a Parcelable. The
 * Parcel constructor must read the three strings in the same order that writeToParcel writes them,
 * since a Parcel stores no field names.
 */
package com.elnedex.xccl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One contact of the WeChat news list: name, latest message and its time, as the WeChat app
 * sends them over IWechatListener.
 */
public class ContactInfo implements Parcelable {
    private String name;
    private String message;
    private String time;

    public ContactInfo(String name, String message, String time) {
        this.name = name;
        this.message = message;
        this.time = time;
    }

    /**
     * Reading in any other order than writeToParcel's would swap the values, for example putting
     * the message into name.
     */
    protected ContactInfo(Parcel in) {
        name = in.readString();
        message = in.readString();
        time = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(message);
        dest.writeString(time);
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };
}
