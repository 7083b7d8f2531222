package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    public static AppPrefs instance;

    public SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked lazy singleton; it keeps the application context, so an Activity passed in is
     * not retained.
     */
    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(context.getApplicationContext());
                }
            }
        }

        return instance;
    }
}
