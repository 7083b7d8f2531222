/*
 * Holds one wallpaper item (ids, free flag, like count, video-ad flag, title, thumbnail and
 * preview strings, a nested layer set, lock flag, category and a type string) and moves it between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed sequence, and the
 * Parcel constructor reads them back in that same sequence. CREATOR is the entry point Android
 * uses to rebuild an instance from a Parcel.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SameBean implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild a SameBean from bytes produced by writeToParcel,
     * and calls newArray to allocate typed arrays of a given size.
     */
    public static final Creator<SameBean> CREATOR = new Creator<SameBean>() {
        @Override
        public SameBean createFromParcel(Parcel in) {
            return new SameBean(in);
        }

        @Override
        public SameBean[] newArray(int size) {
            return new SameBean[size];
        }
    };
    private int id;
    private int is_free;
    private int cnt_like;
    private int hasVideoAd;
    private String title;
    private String thumbnail;
    private String preview;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * on one side must change on the other too, or every later read picks up the wrong bytes.
     */
    public SameBean(Parcel in) {
        id = in.readInt();
        is_free = in.readInt();
        cnt_like = in.readInt();
        hasVideoAd = in.readInt();
        title = in.readString();
        thumbnail = in.readString();
        preview = in.readString();
        // Passing the nested type's class loader lets readParcelable find that class and its
        // CREATOR when rebuilding the layer set.
        pictures = in.readParcelable(ThreeDWallpaperItem.DataBean.PicturesBean.class.getClassLoader());
        // The lock flag travels as one byte: 1 reads as true, and any other value, including 0,
        // reads as false.
        hasLock = in.readByte() == 1;
        category = in.readInt();
        w_type = in.readString();
    }

    private ThreeDWallpaperItem.DataBean.PicturesBean pictures;
    private boolean hasLock;
    private int category;
    private String w_type;

    public int getCategory() {
        return category;
    }

    public int getCnt_like() {
        return cnt_like;
    }

    public int getHasVideoAd() {
        return hasVideoAd;
    }

    public int getId() {
        return id;
    }

    public int getIs_free() {
        return is_free;
    }

    public ThreeDWallpaperItem.DataBean.PicturesBean getPictures() {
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

    public void setCnt_like(int cnt_like) {
        this.cnt_like = cnt_like;
    }

    public void setHasLock(boolean hasLock) {
        this.hasLock = hasLock;
    }

    public void setHasVideoAd(int hasVideoAd) {
        this.hasVideoAd = hasVideoAd;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setPictures(ThreeDWallpaperItem.DataBean.PicturesBean pictures) {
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
        // Returning 0 declares that the parcel carries no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(is_free);
        dest.writeInt(cnt_like);
        dest.writeInt(hasVideoAd);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(preview);
        // Writes the nested layer set with its class name, so the matching readParcelable in the
        // constructor can rebuild it.
        dest.writeParcelable(pictures, flags);
        dest.writeByte((byte) (hasLock ? 1 : 0));
        dest.writeInt(category);
        dest.writeString(w_type);
    }
}
