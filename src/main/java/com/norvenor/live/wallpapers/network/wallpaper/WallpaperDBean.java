/*
 * Holds three layer strings for a wallpaper and parcels them. Both writeToParcel and the Parcel
 * constructor go layer3, layer2, layer1, so the fields round-trip unchanged.
 */
package com.norvenor.live.wallpapers.network.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

public class WallpaperDBean implements Parcelable {
    public static final Creator<WallpaperDBean> CREATOR = new Creator<WallpaperDBean>() {
        @Override
        public WallpaperDBean createFromParcel(Parcel in) {
            return new WallpaperDBean(in);
        }

        @Override
        public WallpaperDBean[] newArray(int size) {
            return new WallpaperDBean[size];
        }
    };
    private String layer1;
    private String layer2;
    private String layer3;

    /**
     * Reading in reverse order matches the writer. Flipping only one side would exchange layer1
     * and layer3 after a round trip.
     */
    public WallpaperDBean(Parcel in) {
        layer3 = in.readString();
        layer2 = in.readString();
        layer1 = in.readString();
    }

    public String getLayer1() {
        return layer1;
    }

    public String getLayer2() {
        return layer2;
    }

    public String getLayer3() {
        return layer3;
    }

    public void setLayer1(String layer1) {
        this.layer1 = layer1;
    }

    public void setLayer2(String layer2) {
        this.layer2 = layer2;
    }

    public void setLayer3(String layer3) {
        this.layer3 = layer3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(layer3);
        dest.writeString(layer2);
        dest.writeString(layer1);
    }
}
