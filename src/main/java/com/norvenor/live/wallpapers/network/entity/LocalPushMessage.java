package com.norvenor.live.wallpapers.network.entity;

import android.graphics.Bitmap;

/**
 * One local push: texts, the link a tap opens, an icon and a banner image. The bitmaps are
 * loaded at show time and never stored.
 */
public class LocalPushMessage {

    private String title;
    private String desc;
    private String link;
    private String icon_url;
    private String preview_url;
    /**
     * Gson skips transient fields, so neither bitmap is read from or written to JSON.
     */
    private transient Bitmap iconBitmap;
    private transient Bitmap bannerBitmap;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    /**
     * Filled at show time, once the image at icon_url has loaded.
     */
    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public Bitmap getBannerBitmap() {
        return bannerBitmap;
    }

    /**
     * Filled at show time from preview_url.
     */
    public void setBannerBitmap(Bitmap bannerBitmap) {
        this.bannerBitmap = bannerBitmap;
    }
}
