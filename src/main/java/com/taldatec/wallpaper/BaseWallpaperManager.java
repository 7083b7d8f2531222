package com.taldatec.wallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the wallpaper managers: the context they play in, and opening the system live
 * wallpaper picker on one of the app's wallpaper services.
 */
public class BaseWallpaperManager {
    /**
     * Set by subclasses. The static helpers take their own context instead.
     */
    public Context context;

    /**
     * Opens the picker with the given WallpaperService preselected; throws when no picker
     * handles the intent (callers catch).
     */
    public static void startLiveWallpaperPicker(Context context, Class<?> serviceClass) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, serviceClass));
        // The context may be a service rather than an Activity, and starting an activity from a
        // non-activity context without NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Nothing to do: each running engine follows its applied-path preference itself, so a
     * re-applied wallpaper is reloaded without a new id.
     */
    public static void refreshWallpaperId(Context context) {
    }
}
