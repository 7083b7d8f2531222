/*
 * Models a list response of 3D wallpaper entries: a ret code plus a list of DataBean items, each
 * with a PicturesBean of three layer strings. Only the nested classes are Parcelable, so single
 * entries can be passed through a Parcel but the outer wrapper cannot. Each Parcelable writes its
 * fields in a fixed sequence, and its Parcel constructor reads them back in the same sequence.
 * DataBean identity depends on id alone, which governs how entries behave in sets, maps and list
 * lookups.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Not Parcelable, so this wrapper cannot itself be written into a Parcel; only its DataBean items
 * can.
 */
public class ThreeDWallpaperItem {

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

    public static class DataBean implements Parcelable {

        /**
         * Leaves every field at its default (null strings, 0, 0.0, false) for callers that fill it
         * through setters.
         */
        public DataBean() {}

        /**
         * Read order mirrors writeToParcel: pictures, thumbnail, id, is_free, title, lock byte.
         * Both sides must change together.
         */
        public DataBean(Parcel in) {
            pictures = in.readParcelable(PicturesBean.class.getClassLoader());
            thumbnail = in.readString();
            id = in.readInt();
            // is_free is a double here, so it is read with readDouble. Parcel data written with
            // writeInt at this position would not line up.
            is_free = in.readDouble();
            title = in.readString();
            // A byte of 1 means locked, and any other value reads as unlocked.
            hasLock = in.readByte() == 1;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
        private PicturesBean pictures;
        private String thumbnail;
        private int id;
        private double is_free;
        private String title;
        private boolean hasLock;

        public PicturesBean getPictures() {
            return pictures;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getId() {
            return id;
        }

        public double getIs_free() {
            return is_free;
        }

        public String getTitle() {
            return title;
        }

        public boolean hasLock() {
            return hasLock;
        }

        public void setLock(boolean lock) {
            hasLock = lock;
        }

        public void setPictures(PicturesBean pictures) {
            this.pictures = pictures;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_free(double is_free) {
            this.is_free = is_free;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Two entries are equal when their ids match, even if title, thumbnail or pictures differ.
         * The getClass test keeps a subclass instance from ever equalling a DataBean.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DataBean dataBean = (DataBean) o;
            return id == dataBean.id;
        }

        @Override
        public int hashCode() {
            // Using the id as the hash keeps hashing consistent with equals. For example, any
            // entry with id 42 hashes to 42 and lands in the same bucket as other id-42 entries.
            return id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Stores the pictures object's class name and contents, so readParcelable in the
            // constructor can rebuild it with the PicturesBean class loader.
            dest.writeParcelable(pictures, flags);
            dest.writeString(thumbnail);
            dest.writeInt(id);
            dest.writeDouble(is_free);
            dest.writeString(title);
            dest.writeByte((byte) (hasLock ? 1 : 0));
        }

        /**
         * Three layer strings for one entry. Its only constructor takes a Parcel, so instances are
         * created from parcelled data and then adjusted through setters.
         */
        public static class PicturesBean implements Parcelable {

            public static final Creator<PicturesBean> CREATOR = new Creator<PicturesBean>() {
                @Override
                public PicturesBean createFromParcel(Parcel in) {
                    return new PicturesBean(in);
                }

                @Override
                public PicturesBean[] newArray(int size) {
                    return new PicturesBean[size];
                }
            };
            private String layer1;
            private String layer2;
            private String layer3;

            /**
             * Reads layer3 first because writeToParcel writes layer3, then layer2, then layer1.
             * Reordering only one side would swap layer1 and layer3.
             */
            public PicturesBean(Parcel in) {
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
    }
}
