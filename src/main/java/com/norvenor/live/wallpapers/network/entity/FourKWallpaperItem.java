/*
 * Holds a response code and a list of wallpaper entries, each with a title, a free flag, a like
 * count, preview and thumbnail strings, an id and a lock flag. Entries implement Parcelable,
 * writing and reading their seven fields in one fixed order. Entry identity rests on id alone, so
 * hash-based sets and list lookups treat two entries with the same id as the same entry.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FourKWallpaperItem {

    private int ret;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Two items are equal when their ids are equal; hashCode is the id too.
     */
    public static class DataBean implements Parcelable {

        private String title;
        /**
         * Kept as the int it arrives as; nothing here interprets its values.
         */
        private int is_free;
        private float cnt_like;
        private String preview;
        private String thumbnail;
        private int id;
        /**
         * Not derived from is_free anywhere in this class; it changes only through setLock or the
         * Parcel constructor.
         */
        private boolean hasLock;


        public float getCnt_like() {
            return cnt_like;
        }

        public int getId() {
            return id;
        }

        public int getIs_free() {
            return is_free;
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

        public boolean hasLock() {
            return hasLock;
        }

        public void setCnt_like(float cnt_like) {
            this.cnt_like = cnt_like;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setLock(boolean lock) {
            hasLock = lock;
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
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass rather than instanceof means a subclass instance never equals a DataBean,
            // even with the same id.
            if (o == null || getClass() != o.getClass()) return false;
            DataBean dataBean = (DataBean) o;
            return id == dataBean.id;
        }

        @Override
        public int hashCode() {
            // Returning id keeps hashCode consistent with equals: equal ids give equal hashes.
            return id;
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor must read in this exact order. Swapping two writes, say
            // is_free and id, both ints, would silently give each field the other's value.
            dest.writeString(this.title);
            dest.writeInt(this.is_free);
            dest.writeFloat(this.cnt_like);
            dest.writeString(this.preview);
            dest.writeString(this.thumbnail);
            dest.writeInt(this.id);
            // The flag travels as byte 1 or 0 and reads back true only for 1.
            dest.writeByte(this.hasLock ? (byte) 1 : (byte) 0);
        }

        /**
         * Leaves strings null, numbers 0 and hasLock false until setters fill them.
         */
        public DataBean() {
        }

        public DataBean(Parcel in) {
            this.title = in.readString();
            this.is_free = in.readInt();
            this.cnt_like = in.readFloat();
            this.preview = in.readString();
            this.thumbnail = in.readString();
            this.id = in.readInt();
            this.hasLock = in.readByte() == 1;
        }

        /**
         * Parcelable requires this static field; Android uses it to rebuild entries, and arrays of
         * them, from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
