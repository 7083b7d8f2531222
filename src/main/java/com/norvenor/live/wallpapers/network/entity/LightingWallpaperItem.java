/*
 * Holds a response code and a list of wallpaper entries, each with an id, preview and thumbnail
 * strings, a free flag, a title and a lock flag. Entries are Parcelable, writing and reading their
 * six fields in one fixed order, and they compare and hash by id alone, as the 4K entries do.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LightingWallpaperItem {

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
     * Same shape as the 4K entry minus the like count, but a separate class, so under the getClass
     * check an entry of one kind never equals one of the other, even with the same id.
     */
    public static class DataBean implements Parcelable{

        private int id;
        private String preview;
        private String thumbnail;
        private int is_free;
        private String title;
        /**
         * False on a fresh entry; it changes only through setLock or the Parcel constructor.
         */
        private boolean hasLock;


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
            if (o == null || getClass() != o.getClass()) return false;
            DataBean dataBean = (DataBean) o;
            // Only id decides equality; title, preview and the other fields may differ between
            // equal entries.
            return id == dataBean.id;
        }

        @Override
        public int hashCode() {
            // Returning id keeps hashCode consistent with equals.
            return id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here is id first and the lock byte last, different from the 4K entry's order,
            // so code copied between the two must keep each class's own sequence.
            dest.writeInt(this.id);
            dest.writeString(this.preview);
            dest.writeString(this.thumbnail);
            dest.writeInt(this.is_free);
            dest.writeString(this.title);
            dest.writeByte(this.hasLock ? (byte) 1 : (byte) 0);
        }

        /**
         * Leaves strings null, numbers 0 and hasLock false until setters fill them.
         */
        public DataBean() {
        }

        /**
         * Mirrors writeToParcel step by step; reading title where is_free belongs would misalign
         * every later field.
         */
        public DataBean(Parcel in) {
            this.id = in.readInt();
            this.preview = in.readString();
            this.thumbnail = in.readString();
            this.is_free = in.readInt();
            this.title = in.readString();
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
