package clock.wallpaper.view;

import android.content.Context;

import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

import common.util.AppUtils;

public class NativeClockView extends CommonClockView {

    public NativeClockView(Context context, ClockWallpaperItem item) {
        super(context, item);
        // The parent constructor has already loaded from file paths through the overridden
        // applyItem; this second call loads the same resources again.
        applyItem(context, item);
    }

    @Override
    public void applyItem(Context context, ClockWallpaperItem item) {
        clockItem = item;
        // This view loads its images through AppUtils.loadBitmap with the context instead of from
        // file paths.
        bgBitmap = AppUtils.loadBitmap(context, item.getBg());
        dialBitmap = AppUtils.loadBitmap(context, item.getClockDial());
        hourBitmap = AppUtils.loadBitmap(context, item.getHourImg());
        minBitmap = AppUtils.loadBitmap(context, item.getMinImg());
        secBitmap = AppUtils.loadBitmap(context, item.getSecImg());
        showNumTime = item.isHasNumTime();
        showAmPm = item.isWithAMPM();
        clockId = item.getId();
        dialYRatio = (float)item.getClock_dial_top() / (item.getClock_dial_top() + item.getClock_dial_bottom());
        dialXRatio = (float)item.getClock_dial_left() / (item.getClock_dial_left() + item.getClock_dial_right());
    }
}
