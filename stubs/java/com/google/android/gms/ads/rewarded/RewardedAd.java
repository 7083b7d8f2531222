/*
 * Stand-in for the AdMob SDK (not served here): a rewarded ad. It loads on the main looper;
 * show() reports the reward and then close, and the ad is used up.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInNetwork;

public class RewardedAd {

    private final Context context;
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        final LoadAdError error = StandInNetwork.check(context, adUnitId);
        StandInNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onRewardedAdFailedToLoad(error);
                } else {
                    loaded = true;
                    callback.onRewardedAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandInNetwork.post(new Runnable() {
            @Override
            public void run() {
                callback.onUserEarnedReward(new RewardItem());
                callback.onRewardedAdClosed();
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }
}
