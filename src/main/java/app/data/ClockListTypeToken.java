/*
 * Gson type token for a list of ClockWallpaperItem; the AppPrefs argument is not kept.
 */
package app.data;

import com.google.gson.reflect.TypeToken;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

import java.util.List;

public class ClockListTypeToken extends TypeToken<List<ClockWallpaperItem>> {

    public ClockListTypeToken(AppPrefs appPrefs) {
    }
}
