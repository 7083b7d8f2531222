/*
 * Forwards a back press on the clock fragment's reward dialog to that fragment, which then shows
 * its interstitial ad tagged "clock".
 */
package app.lighting;

import app.rating.RewardedAdDialog;

public final class ClockBackPressedListener implements RewardedAdDialog.BackPressListener {

    public final ClockFragment fragment;

    public ClockBackPressedListener(ClockFragment clockFragment) {
        this.fragment = clockFragment;
    }

    @Override
    public final void onBackPressed() {
        this.fragment.showInterstitialAd("clock");
    }
}
