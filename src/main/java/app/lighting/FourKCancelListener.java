/*
 * Forwards cancelling of the 4K fragment's reward dialog to that fragment, which then shows its
 * interstitial ad tagged "4k".
 */
package app.lighting;

import app.rating.RewardedAdDialog;

public final class FourKCancelListener implements RewardedAdDialog.CancelListener {

    public final FourKFragment fragment;

    public FourKCancelListener(FourKFragment fourKFragment) {
        this.fragment = fourKFragment;
    }

    @Override
    public final void onCancel() {
        this.fragment.showInterstitialAd("4k");
    }
}
