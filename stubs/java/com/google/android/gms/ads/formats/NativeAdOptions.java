/*
 * Stand-in for the AdMob SDK (not served here): native options; the stand-in reads none.
 */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
