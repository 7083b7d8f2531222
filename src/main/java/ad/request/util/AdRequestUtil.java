/*
 * Static helpers for package info, image loading, failure reporting and logging, all logged under
 * the "ad-request" tag as "tag:message". The package lookups log the error and return a default
 * instead of throwing.
 */
package ad.request.util;

import app.exec.api.AdCallback;
import app.exec.core.AdListener;

import ad.mobo.log.AdLogBroadcast;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class AdRequestUtil {
    public static String getAppPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // On any exception the error is logged and an empty string is returned.
            return packageManager.getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception ex) {
            logError("BaseUtil", ex.toString());
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int result = 0;
        try {
            // A failed lookup leaves the result at 0.
            result = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            logError("BaseUtil", e.toString());
        }
        return result;
    }

    public static void loadImage(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Any throwable from Glide is swallowed, so loading errors never reach the caller.
            try {
                Glide.with(view).load(url).fitCenter().into(view);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void reportFailed(AdCallback callback) {
        // A non-null callback must be an AdListener, or the cast throws; the "failed" event
        // carries a null payload, and a null callback is only logged.
        if (callback != null) {
            ((AdListener) callback).emit("failed", null);
        } else {
            logDebug("adutil", "failed message missed");
        }
    }

    public static void logDebug(String tag, String message) {
        if (message != null) {
            // only logged when the lower bits of the log level are set
            if ((AdLogBroadcast.logLevel & 7) >= 1) {
                // Example: logLevel 9 masks to 1 and is logged; logLevel 8 masks to 0 and is
                // dropped.
                String logMsg = tag + ":" + message;
                if (logMsg != null && (AdLogBroadcast.logLevel & 7) >= 1) {
                    Log.d("ad-request", logMsg);
                }
            }
        }
    }

    public static void logError(String tag, String message) {
        // Errors ignore logLevel; only a null message is dropped.
        if (message != null) {
            String logMsg = tag + ":" + message;
            if (logMsg != null) {
                Log.e("ad-request", logMsg);
            }
        }
    }
}
