/*
 * Loads and shows a rewarded ad within the BaseRequest lifecycle. doLoad creates a RewardedAd and
 * starts loading with a RewardLoadCallback; tryShow shows it with a RewardCallback once it is
 * loaded. tryShow and destroy both reset state to 0, and isSuccess reads the SDK's loaded flag.
 */
package ads;

import android.app.Activity;

import ad.request.BaseRequest;

import app.util.AppUtils;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardedAdController extends BaseRequest {
    public RewardedAd rewardedAd;

    @Override
    public void destroy() {
        state = 0;
        if (null != rewardedAd) {
            rewardedAd = null;
        }
    }

    @Override
    public boolean tryShow(Activity activity) {
        state = 0;
        if (null != this.rewardedAd && this.rewardedAd.isLoaded()) {
            // Each show gets a new RewardCallback, which routes close and reward events back to
            // this controller.
            this.rewardedAd.show(activity, new RewardCallback(this));
            return true;
        }
        return false;
    }

    @Override
    public boolean isSuccess() {
        try {
            // Any exception from this check falls through to the base class's answer.
            return null!=rewardedAd && rewardedAd.isLoaded();
        } catch (Exception e) {

        }
        return super.isSuccess();
    }

    @Override
    public String getPlatform(){
        return "admob";
    }

    @Override
    public String getAdType(){
        return "reward";
    }
    @Override
    public void doLoad(Activity activity) {
        rewardedAd = new RewardedAd(activity,adId);
        rewardedAd.loadAd(AppUtils.buildAdRequest("reward",adId),new RewardLoadCallback(this));
    }
}
