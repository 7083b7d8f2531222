/*
 * Stand-in for the AdMob SDK (not served here): events of a rewarded ad being shown.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);
}
