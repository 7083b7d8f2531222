/*
 * Stand-in for the Audience Network SDK (not served here): a rewarded ad; show() reports the
 * impression, the completed video (the reward) and then the close, and the ad is used up.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends BaseAd {

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final RewardedVideoAdListener l = (RewardedVideoAdListener) listener;
        AudienceNetworkAds.post(new Runnable() {
            @Override
            public void run() {
                l.onLoggingImpression(RewardedVideoAd.this);
                l.onRewardedVideoCompleted();
                l.onRewardedVideoClosed();
            }
        });
        return true;
    }
}
