package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.AdRequest;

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

    /**
     * The request for one ad load; format ("native", "interstitial", "reward") and unit id name
     * what it is for.
     */
    public static AdRequest buildAdRequest(String format, String adId) {
        return new AdRequest.Builder().build();
    }

    /**
     * Short network name for logs: "com.google.ads.mediation.admob.AdMobAdapter" gives "admob".
     */
    public static String getAdNetworkName(String adapterClassName) {
        if (adapterClassName == null) {
            return "";
        }
        String name = adapterClassName.substring(adapterClassName.lastIndexOf('.') + 1);
        return name.replace("Adapter", "").toLowerCase(java.util.Locale.ROOT);
    }
}
