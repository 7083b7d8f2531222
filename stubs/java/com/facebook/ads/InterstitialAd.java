/*
 * Stand-in for the Audience Network SDK (not served here): a full-screen ad; show() reports
 * display, impression and dismissal, and the ad is used up.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses at once here; the SDK waits for the user to close it.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final InterstitialAdListener l = (InterstitialAdListener) listener;
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                l.onInterstitialDisplayed(InterstitialAd.this);
                l.onLoggingImpression(InterstitialAd.this);
                l.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
