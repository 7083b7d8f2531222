package clock.wallpaper.view;

import android.content.Context;

import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

/**
 * Draws like the common clock, from the downloaded layer files (the item URLs are not fetched on
 * the drawing thread).
 */
public class NativeClockView extends CommonClockView {

    public NativeClockView(Context context, ClockWallpaperItem item) {
        super(context, item);
    }
}
