/*
 * Wraps a ret code and a list of WallpaperBean entries returned for a wallpaper request.
 * Parcelling moves only the int code, so a copy rebuilt through CREATOR has a null list and
 * getData on it returns null.
 */
package com.norvenor.live.wallpapers.network.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WallpaperResponse implements Parcelable {

    private int ret;
    private List<WallpaperBean> data;

    // Only ret is parcelled; data is not carried across.
    public WallpaperResponse(Parcel in) {
        ret = in.readInt();
    }

    public List<WallpaperBean> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public void setData(List<WallpaperBean> data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static final Creator<WallpaperResponse> CREATOR = new Creator<WallpaperResponse>() {
        @Override
        public WallpaperResponse createFromParcel(Parcel in) {
            return new WallpaperResponse(in);
        }

        @Override
        public WallpaperResponse[] newArray(int size) {
            return new WallpaperResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single int, and the constructor reads a single int. Any field added here must
        // be read back in the same position.
        dest.writeInt(ret);
    }
}
