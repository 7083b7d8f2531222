/*
 * Relays the result of a rewarded-ad load to its controller. A failure goes to reportFailure,
 * using code -1 and a fixed message when the error is null. A success goes to onLoadSuccess with
 * no payload, since the ad stays in the controller's rewardedAd field.
 */
package ads;

import ad.request.util.AdRequestUtil;

import app.util.AppUtils;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public  class RewardLoadCallback extends RewardedAdLoadCallback {
    public final RewardedAdController controller;

    public RewardLoadCallback(RewardedAdController controller) {
        this.controller = controller;
    }


    @Override
    public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
        super.onRewardedAdFailedToLoad(loadAdError);
        controller.reportFailure(null != loadAdError ? loadAdError.getMessage() : "no failed message", null != loadAdError ? loadAdError.getCode() : -1);
    }

    @Override
    public void onRewardedAdLoaded() {
        super.onRewardedAdLoaded();
        try {
            // Debug logging only; any throwable, such as missing response info, is swallowed so
            // success is still reported.
            AdRequestUtil.logDebug("admob", "reward sucess type =" + AppUtils.getAdNetworkName(controller.rewardedAd.getResponseInfo().getMediationAdapterClassName()));
        } catch (Throwable e) {
        }
        controller.onLoadSuccess(null);
    }
}
