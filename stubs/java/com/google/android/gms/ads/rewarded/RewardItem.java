/*
 * Stand-in for the AdMob SDK (not served here): the reward earned; the app reads none of it.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
