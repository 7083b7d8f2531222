/*
 * Loads and shows an Audience Network rewarded video, with this object as its listener. doLoad
 * creates the ad and starts loading, and the callbacks map load, error, click, video completion
 * and close onto onLoadSuccess and the report calls. tryShow and destroy set state to 0, and
 * destroy also frees and drops the ad.
 */
package app.module.facebook;

import android.app.Activity;

import ad.request.BaseRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Audience Network twin of ads.RewardedAdController: the completed video is the reward.
 */
public class FacebookRewardAd extends BaseRequest implements RewardedVideoAdListener {
    public RewardedVideoAd rewardedAd;

    @Override
    public String getPlatform() {
        return "facebook";
    }

    @Override
    public String getAdType() {
        return "reward";
    }

    @Override
    public boolean tryShow(Activity activity) {
        state = 0;
        return null != rewardedAd && rewardedAd.show();
    }

    @Override
    public void destroy() {
        state = 0;
        if (null != rewardedAd) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    @Override
    public boolean isSuccess() {
        return null != rewardedAd && rewardedAd.isAdLoaded();
    }

    @Override
    public void doLoad(Activity activity) {
        rewardedAd = new RewardedVideoAd(activity, adId);
        // The listener is set before loadAd so the load callbacks reach this object.
        rewardedAd.setAdListener(this);
        rewardedAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // A null error gives "no failed message" and code -1.
        reportFailure(null != error ? error.getErrorMessage() : "no failed message", null != error ? error.getErrorCode() : -1);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onLoadSuccess(null);
    }

    @Override
    public void onAdClicked(Ad ad) {
        reportClick();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onRewardedVideoCompleted() {
        // The reward is reported on completion; closing is reported separately through
        // reportClose.
        reportReward();
    }

    @Override
    public void onRewardedVideoClosed() {
        reportClose();
    }
}
