/*
 * Gson type token for a list of strings, used to parse stored path lists.
 */
package app.prefs;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WallpaperPathListToken extends TypeToken<List<String>> {

    public WallpaperPathListToken(WallpaperPrefs prefs) {
    }
}
