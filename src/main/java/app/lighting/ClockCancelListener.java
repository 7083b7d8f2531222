/*
 * Forwards cancelling of the clock fragment's reward dialog to that fragment, which then shows its
 * interstitial ad tagged "clock".
 */
package app.lighting;

import app.rating.RewardedAdDialog;

public final class ClockCancelListener implements RewardedAdDialog.CancelListener {

    public final ClockFragment fragment;

    public ClockCancelListener(ClockFragment clockFragment) {
        this.fragment = clockFragment;
    }

    @Override
    public final void onCancel() {
        this.fragment.showInterstitialAd("clock");
    }
}
