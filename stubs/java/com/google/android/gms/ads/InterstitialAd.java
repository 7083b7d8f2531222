/*
 * Stand-in for the AdMob SDK (not served here): a full-screen ad. It loads on the main looper;
 * show() reports impression and close, and the ad is used up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The AdRequest is ignored in this stub, unlike the AdMob SDK, which sends its contents with
     * the load.
     */
    public void loadAd(AdRequest request) {
        final LoadAdError error = StandInNetwork.check(context, adUnitId);
        StandInNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onAdFailedToLoad(error);
                } else {
                    loaded = true;
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandInNetwork.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdImpression();
                listener.onAdClosed();
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }
}
