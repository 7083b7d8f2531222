/*
 * Handles the reply to a request made from the 4K preview. Any response sets
 * has_push_wallpaper_error to true in preferences and logs the JSON, while a failure is only
 * logged and leaves the flag unchanged.
 */
package app.ui.listener;

import android.util.Log;

import com.google.gson.JsonElement;
import com.norvenor.live.wallpapers.fourdwallpaper.FourKPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;

import app.data.AppPrefs;

public class FourKResponseCallback extends CommonCallback {
    public FourKResponseCallback(FourKPreViewActivity activity) {}

    @Override
    public void onResponse(Object response) {
        // The cast to a Gson JsonElement throws ClassCastException for any other reply type,
        // before the flag is saved.
        JsonElement jsonElement = (JsonElement) response;
        AppPrefs.getInstance().preferences.edit().putBoolean("has_push_wallpaper_error", true).apply();
        Log.d("FourKPreViewActivity", jsonElement.toString());
    }

    @Override
    public void onFailure(Throwable t, boolean isCache) {
        Log.d("FourKPreViewActivity", t.toString());
    }
}
