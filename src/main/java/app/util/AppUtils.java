package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's static helpers, one class for every AppUtils alias (and c.w.f_2).
 */
public class AppUtils {

    /**
     * The app's version code as a string; "0" when the package cannot be read.
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
