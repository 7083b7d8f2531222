/*
 * Stores wallpaper lists and integer sets as JSON strings in one SharedPreferences file, using
 * Gson to write objects as text on save and to read them back on load. One lazily created shared
 * instance is built from MyApp.instance, and every read and save goes through its preferences
 * field. The three wallpaper lists each use a fixed key, while integer sets use a key the caller
 * passes in.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AppPrefs {

    public static volatile AppPrefs instance;

    /**
     * Double-checked locking on the volatile field creates a single instance; MyApp.instance must
     * already be set, or preferences stays null.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(MyApp.instance);
                }
            }
        }
        return instance;
    }

    public SharedPreferences preferences;

    /**
     * With a null context, preferences is left null, so every read or save here would then throw
     * NullPointerException.
     */
    public AppPrefs(Context context) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_MULTI_PROCESS);
    }

    /**
     * Returns null, not an empty list, when nothing has been saved, because the null default goes
     * straight to Gson, which yields null for null input; the 4K and lighting getters behave the
     * same way.
     */
    public List<ThreeDWallpaperItem.DataBean> getThreeDLocalData() {
        String string = preferences.getString("3d_live_local_data", null);
        Gson gson = new Gson();
        return gson.fromJson(string, new ThreeDListTypeToken().getType());
    }

    public List<FourKWallpaperItem.DataBean> getFourKLocalData() {
        String string = preferences.getString("4k_live_local_data", null);
        Gson gson = new Gson();
        return gson.fromJson(string, new FourKListTypeToken().getType());
    }

    public List<LightingWallpaperItem.DataBean> getLightingLocalData() {
        String string = preferences.getString("lt_live_local_data", null);
        Gson gson = new Gson();
        return gson.fromJson(string, new LightingListTypeToken().getType());
    }

    /**
     * Unlike the list getters, a missing or empty value yields the immutable
     * Collections.emptySet(), so callers must copy it before adding. For example, a stored "[3,7]"
     * comes back as a set holding 3 and 7.
     */
    public Set<Integer> getIntegerSet(String key) {
        String string = preferences.getString(key, "");
        if (TextUtils.isEmpty(string)) {
            return Collections.emptySet();
        }
        Gson gson = new Gson();
        return gson.fromJson(string, new TypeToken<Set<Integer>>() {
        }.getType());
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background; a
     * null list is stored as the text "null", which reads back as null.
     */
    public void saveThreeDLocalData(List<ThreeDWallpaperItem.DataBean> data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        preferences.edit()
                .putString("3d_live_local_data", json)
                .apply();
    }

    public void saveFourKLocalData(List<FourKWallpaperItem.DataBean> data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        preferences.edit()
                .putString("4k_live_local_data", json)
                .apply();
    }

    public void saveLightingLocalData(List<LightingWallpaperItem.DataBean> data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        preferences.edit()
                .putString("lt_live_local_data", json)
                .apply();
    }

    public void saveIntegerSet(String key, Set<Integer> values) {
        Gson gson = new Gson();
        String json = gson.toJson(values);
        preferences.edit()
                .putString(key, json)
                .apply();
    }
}
