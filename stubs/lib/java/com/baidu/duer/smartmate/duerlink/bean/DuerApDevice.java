// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.smartmate.duerlink.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A speaker's set-up Wi-Fi access point, as found by AP discovery. */
public class DuerApDevice implements Parcelable {
    private final String ssid;
    private final String mac;

    public DuerApDevice(String ssid, String mac) {
        this.ssid = ssid;
        this.mac = mac;
    }

    public String getSsid() {
        return ssid;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(mac);
    }

    public static final Creator<DuerApDevice> CREATOR = new Creator<DuerApDevice>() {
        @Override
        public DuerApDevice createFromParcel(Parcel in) {
            return new DuerApDevice(in.readString(), in.readString());
        }

        @Override
        public DuerApDevice[] newArray(int size) {
            return new DuerApDevice[size];
        }
    };

    @Override
    public String toString() {
        return "DuerApDevice{ssid=" + ssid + ", mac=" + mac + "}";
    }
}
