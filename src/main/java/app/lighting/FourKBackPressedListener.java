/*
 * Forwards a back press on the 4K fragment's reward dialog to that fragment, which then shows its
 * interstitial ad tagged "4k".
 */
package app.lighting;

import app.rating.RewardedAdDialog;

public final class FourKBackPressedListener implements RewardedAdDialog.BackPressListener {

    public final FourKFragment fragment;

    public FourKBackPressedListener(FourKFragment fourKFragment) {
        this.fragment = fourKFragment;
    }

    @Override
    public final void onBackPressed() {
        this.fragment.showInterstitialAd("4k");
    }
}
