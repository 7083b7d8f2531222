/*
 * Holds six local file paths for a clock wallpaper: background, preview, dial, and hour, minute
 * and second hands. Each has a setter and all but previewPath have a getter.
 */
package com.taldatec.clockwallpaper.clock;

/**
 * Local files of a clock's downloaded layers; saved with the item's JSON, so the wallpaper can
 * load them again after a restart.
 */
public class NativeClockPath {
    private String bgPath;
    private String previewPath;
    private String clockdialPath;
    private String hourPath;
    private String minPath;
    private String secPath;

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    /**
     * Has no matching getter, so the preview path can be set but not read back through this class.
     */
    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getClockdialPath() {
        return clockdialPath;
    }

    public void setClockdialPath(String clockdialPath) {
        this.clockdialPath = clockdialPath;
    }

    public String getHourPath() {
        return hourPath;
    }

    public void setHourPath(String hourPath) {
        this.hourPath = hourPath;
    }

    public String getMinPath() {
        return minPath;
    }

    public void setMinPath(String minPath) {
        this.minPath = minPath;
    }

    public String getSecPath() {
        return secPath;
    }

    public void setSecPath(String secPath) {
        this.secPath = secPath;
    }
}
