/*
 * Forwards a shown rewarded ad's close and earned-reward events to the owning
 * RewardedAdController's reportClose and reportReward.
 */
package ads;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

public class RewardCallback extends RewardedAdCallback {

    public final RewardedAdController controller;

    public RewardCallback(RewardedAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onRewardedAdClosed() {
        super.onRewardedAdClosed();
        controller.reportClose();

    }
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // The reward's amount and type are not read; only the event is reported.
        controller.reportReward();
    }
}
