/*
 * Describes one clock wallpaper and carries it between Android components as a Parcelable. It
 * holds image references for the background, dial, hands and preview, three display flags, and
 * integer sizing and dial-margin values. The Parcel constructor and writeToParcel must handle the
 * fields in the same order, and CREATOR wires that constructor into the Parcelable framework.
 */
package com.taldatec.clockwallpaper.clock;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockWallpaperItem implements Parcelable{

    private String bg;
    private int id;
    private String type;
    private String hourImg;
    private String minImg;
    private String secImg;
    private String clockDial;
    private String preview;
    private boolean hasLock;
    private boolean hasNumTime;
    /**
     * Never written to or read from a Parcel, so a copy rebuilt through CREATOR holds null here
     * until setNativeClockPath is called.
     */
    private NativeClockPath nativeClockPath;
    private boolean withAMPM;
    /**
     * These sizing values and the four dial margins below are plain ints with no range checks
     * anywhere in this class.
     */
    private int clock_size;
    private int number_distance;
    private int font_size;
    private int clock_dial_bottom;
    private int clock_dial_left;
    private int clock_dial_top;
    private int clock_dial_right;

    /**
     * Reads in exactly the order writeToParcel writes: id, type, preview, bg, dial, hour, minute
     * and second images, three flag bytes, then seven ints. Moving or adding a field on one side
     * only shifts every later read.
     */
    public ClockWallpaperItem(Parcel in) {
        id = in.readInt();
        type = in.readString();
        preview = in.readString();
        bg = in.readString();
        clockDial = in.readString();
        hourImg = in.readString();
        minImg = in.readString();
        secImg = in.readString();
        // Each flag is one byte, and only the value 1 reads as true; 0 or any other byte reads as
        // false.
        hasLock = in.readByte() == 1;
        hasNumTime = in.readByte() == 1;
        withAMPM = in.readByte() == 1;
        clock_size = in.readInt();
        number_distance = in.readInt();
        font_size = in.readInt();
        clock_dial_bottom = in.readInt();
        clock_dial_left = in.readInt();
        clock_dial_top = in.readInt();
        clock_dial_right = in.readInt();
    }

    /**
     * Identity is the id alone, so two items with the same id but different images compare equal.
     * hashCode is the id too, so hashed collections agree.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof keeps a subclass instance from equalling
        // a base instance, so equals stays symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        ClockWallpaperItem item = (ClockWallpaperItem) o;

        return id == item.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a null-filled
     * array of the requested length.
     */
    public static final Creator<ClockWallpaperItem> CREATOR = new Creator<ClockWallpaperItem>() {
        @Override
        public ClockWallpaperItem createFromParcel(Parcel source) {
            return new ClockWallpaperItem(source);
        }

        @Override
        public ClockWallpaperItem[] newArray(int size) {
            return new ClockWallpaperItem[size];
        }
    };

    public int getClock_size() {
        return clock_size;
    }

    public void setClock_size(int clock_size) {
        this.clock_size = clock_size;
    }

    public int getNumber_distance() {
        return number_distance;
    }

    public void setNumber_distance(int number_distance) {
        this.number_distance = number_distance;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public int getClock_dial_bottom() {
        return clock_dial_bottom;
    }

    public void setClock_dial_bottom(int clock_dial_bottom) {
        this.clock_dial_bottom = clock_dial_bottom;
    }

    public int getClock_dial_left() {
        return clock_dial_left;
    }

    public void setClock_dial_left(int clock_dial_left) {
        this.clock_dial_left = clock_dial_left;
    }

    public int getClock_dial_top() {
        return clock_dial_top;
    }

    public void setClock_dial_top(int clock_dial_top) {
        this.clock_dial_top = clock_dial_top;
    }

    public int getClock_dial_right() {
        return clock_dial_right;
    }

    public void setClock_dial_right(int clock_dial_right) {
        this.clock_dial_right = clock_dial_right;
    }

    public void setNativeClockPath(NativeClockPath nativeClockPath) {
        this.nativeClockPath = nativeClockPath;
    }

    public NativeClockPath getNativeClockPath() {
        return nativeClockPath;
    }

    public boolean isHasNumTime() {
        return hasNumTime;
    }

    public void setHasNumTime(boolean hasNumTime) {
        this.hasNumTime = hasNumTime;
    }

    public boolean isHasLock() {
        return hasLock;
    }

    public void setHasLock(boolean hasLock) {
        this.hasLock = hasLock;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHourImg() {
        return hourImg;
    }

    public void setHourImg(String hourImg) {
        this.hourImg = hourImg;
    }

    public String getMinImg() {
        return minImg;
    }

    public void setMinImg(String minImg) {
        this.minImg = minImg;
    }

    public String getSecImg() {
        return secImg;
    }

    public void setSecImg(String secImg) {
        this.secImg = secImg;
    }

    public String getClockDial() {
        return clockDial;
    }

    public void setClockDial(String clockDial) {
        this.clockDial = clockDial;
    }

    public boolean isWithAMPM() {
        return withAMPM;
    }

    public void setWithAMPM(boolean withAMPM) {
        this.withAMPM = withAMPM;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract the Parcel constructor reads back, and nativeClockPath is
        // left out of it.
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(preview);
        dest.writeString(bg);
        dest.writeString(clockDial);
        dest.writeString(hourImg);
        dest.writeString(minImg);
        dest.writeString(secImg);
        // Booleans go out as the bytes 1 or 0, matching the == 1 checks on the read side.
        dest.writeByte((byte) (hasLock ? 1 : 0));
        dest.writeByte((byte) (hasNumTime ? 1 : 0));
        dest.writeByte((byte) (withAMPM ? 1 : 0));
        // The seven ints follow the flags in the order clock_size, number_distance, font_size,
        // bottom, left, top, right, the same order the constructor uses.
        dest.writeInt(clock_size);
        dest.writeInt(number_distance);
        dest.writeInt(font_size);
        dest.writeInt(clock_dial_bottom);
        dest.writeInt(clock_dial_left);
        dest.writeInt(clock_dial_top);
        dest.writeInt(clock_dial_right);
    }
}
