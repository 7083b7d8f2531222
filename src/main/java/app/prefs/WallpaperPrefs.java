/*
 * Keeps one shared wrapper around the app's private SharedPreferences file, named after the
 * package with an "_preferences" suffix. It is created lazily under a class lock with a double
 * null check, so later callers get the same instance.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class WallpaperPrefs {
    public static WallpaperPrefs instance;

    public SharedPreferences prefs;

    public WallpaperPrefs(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static WallpaperPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (WallpaperPrefs.class) {
                if (instance == null) {
                    // The application context is used so the static instance does not hold on to a
                    // caller's Activity.
                    instance = new WallpaperPrefs(context.getApplicationContext());
                }
            }
        }

        return instance;
    }
}
