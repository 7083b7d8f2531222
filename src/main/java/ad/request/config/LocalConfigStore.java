/*
 * Reads the stored strategy string; gives an empty string when prefs are unset or the key is
 * absent.
 */
package ad.request.config;

import android.content.SharedPreferences;

public class LocalConfigStore {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public String getLocalStrategy() {
        return prefs != null ? prefs.getString("ad_strategys_local", "") : "";
    }
}
