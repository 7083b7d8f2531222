/*
 * Part of the Audience Network stand-in (the SDK is not served here), not an SDK class: loading,
 * shared by every ad of the stand-in.
 */
package com.facebook.ads;

import android.content.Context;

abstract class BaseAd implements Ad {

    final Context context;
    final String placementId;
    AdListener listener;
    boolean loaded;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Fills whenever online with a placement id; the SDK can report no fill.
     */
    public void loadAd() {
        final AdError error = AudienceNetworkAds.check(context, placementId);
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(BaseAd.this, error);
                } else {
                    loaded = true;
                    listener.onAdLoaded(BaseAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public void destroy() {
        loaded = false;
    }
}
