/*
 * Holds an app's id and key plus a channel and game name, and carries them between Android
 * components as a Parcelable. writeToParcel and the CREATOR must handle the four strings in the
 * same order: appKey, appId, channel, gameName. The CREATOR builds each copy through the
 * no-argument constructor and the setters.
 */
package com.zenvono.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CPInfo implements Parcelable {

    public String appKey = "";

    public String appId = "";

    /**
     * Starts with a fixed non-empty value, unlike the other fields, and neither constructor
     * changes it.
     */
    public String channel = "Anfan";

    public String gameName = "";

    public CPInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CPInfo [appKey=" + appKey + ", appId=" + appId + ", channel=" + channel + ", gameName="
                + gameName + ", openOfficialLogin=" + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appKey);
        out.writeString(appId);
        out.writeString(channel);
        out.writeString(gameName);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppKey(String str) {
        appKey = str;
    }

    public void setAppId(String str) {
        appId = str;
    }

    public CPInfo() {
    }

    public static final Creator<CPInfo> CREATOR = new Creator<CPInfo>() {

        public CPInfo[] newArray(int size) {
            return new CPInfo[size];
        }

        // Reads the fields in write order. Because all four are strings, a mismatch would swap
        // values without any error.
        public CPInfo createFromParcel(Parcel source) {
            CPInfo cpInfo = new CPInfo();
            cpInfo.setAppKey(source.readString());
            cpInfo.setAppId(source.readString());
            cpInfo.channel = source.readString();
            cpInfo.gameName = source.readString();
            return cpInfo;
        }
    };


}
