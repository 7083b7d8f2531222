/*
 * Part of the AdMob stand-in (the SDK is not served here), not an SDK class: what every ad of the
 * stand-in shares. A request is answered later on the main looper, as the SDK does; it fails when
 * the device is offline or the ad unit id is not of the form ca-app-pub-<digits>/<digits>.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class StandInNetwork {

    public static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    /** The error the request ends with, or null when it fills. */
    public static LoadAdError check(Context context, String adUnitId) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new LoadAdError(2, "Network Error");
        }
        if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            return new LoadAdError(1, "Invalid ad unit id: " + adUnitId);
        }
        return null;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
