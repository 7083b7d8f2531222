/*
 * Carries one wallpaper entry (layer set, thumbnail, id, free flag, lock flag, title, like count,
 * preview and category) across Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must walk the fields in the same sequence for a round trip to restore them. The
 * nested layer set is itself a WallpaperDBean Parcelable written inside this one.
 */
package com.norvenor.live.wallpapers.network.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

public class WallpaperBean implements Parcelable {

    /**
     * Android uses createFromParcel to rebuild an instance and newArray to allocate typed arrays.
     */
    public static final Creator<WallpaperBean> CREATOR = new Creator<WallpaperBean>() {
        @Override
        public WallpaperBean createFromParcel(Parcel in) {
            return new WallpaperBean(in);
        }

        @Override
        public WallpaperBean[] newArray(int size) {
            return new WallpaperBean[size];
        }
    };
    private WallpaperDBean pictures;
    private String thumbnail;
    private int id;
    private int is_free;
    private boolean hasLock;
    private String title;
    private float cnt_like;
    private String preview;
    private int category;

    /**
     * Sequence is pictures, thumbnail, id, is_free, lock byte, title, cnt_like, preview, category.
     * It matches writeToParcel field for field, so any change must be made in both.
     */
    public WallpaperBean(Parcel in) {
        pictures = in.readParcelable(WallpaperDBean.class.getClassLoader());
        thumbnail = in.readString();
        id = in.readInt();
        is_free = in.readInt();
        // The lock flag is one byte, and only the value 1 reads as true.
        hasLock = in.readByte() == 1;
        title = in.readString();
        // cnt_like is a float here, so the writer must use writeFloat at the same position for the
        // later fields to line up.
        cnt_like = in.readFloat();
        preview = in.readString();
        category = in.readInt();
    }

    public int getCategory() {
        return category;
    }

    public float getCnt_like() {
        return cnt_like;
    }

    public int getId() {
        return id;
    }

    public int getIs_free() {
        return is_free;
    }

    public WallpaperDBean getPictures() {
        return pictures;
    }

    public String getPreview() {
        return preview;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasLock() {
        return hasLock;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCnt_like(float cnt_like) {
        this.cnt_like = cnt_like;
    }

    public void setHasLock(boolean hasLock) {
        this.hasLock = hasLock;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setPictures(WallpaperDBean pictures) {
        this.pictures = pictures;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested layer set first, with its class name, so readParcelable can rebuild it
        // via the WallpaperDBean class loader.
        dest.writeParcelable(pictures, flags);
        dest.writeString(thumbnail);
        dest.writeInt(id);
        dest.writeInt(is_free);
        dest.writeByte((byte) (hasLock ? 1 : 0));
        dest.writeString(title);
        dest.writeFloat(cnt_like);
        dest.writeString(preview);
        dest.writeInt(category);
    }
}
