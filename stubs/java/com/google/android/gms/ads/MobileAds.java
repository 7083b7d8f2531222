/*
 * Stand-in for the AdMob SDK (not served here): the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
