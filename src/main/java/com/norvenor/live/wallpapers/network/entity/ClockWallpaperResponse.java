package com.norvenor.live.wallpapers.network.entity;

import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

import java.util.List;

/**
 * One page of clock wallpapers; a non-zero ret is a refusal.
 */
public class ClockWallpaperResponse {

    private int ret;
    private List<ClockWallpaperItem> data;

    public int getRet() {
        return ret;
    }

    /**
     * null when the answer carried no data field, which Gson leaves unset.
     */
    public List<ClockWallpaperItem> getData() {
        return data;
    }
}
