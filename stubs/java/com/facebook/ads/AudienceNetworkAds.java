/*
 * Stand-in for the Audience Network SDK (not served here): the members the app calls, and what
 * every ad of the stand-in shares. A request is answered later on the main looper, as the SDK
 * does; it fails when the device is offline or the placement id is empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {

    /**
     * Does nothing here; the SDK's initialize starts its setup.
     */
    public static void initialize(Context context) {
    }

    static AdError check(Context context, String placementId) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new AdError(1000, "Network Error");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new AdError(1002, "Invalid placement id");
        }
        return null;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
