/*
 * Stand-in for the Audience Network SDK (not served here): events of a rewarded ad.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
