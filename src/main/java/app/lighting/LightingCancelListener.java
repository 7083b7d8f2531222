package app.lighting;

import app.rating.RewardedAdDialog;

/**
 * Shows the lighting interstitial ad when the reward dialog is cancelled.
 */
public final class LightingCancelListener implements RewardedAdDialog.CancelListener {
	public final LightingFragment fragment;

	public LightingCancelListener(LightingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel() {
		fragment.showInterstitialAd("lighting");
	}
}
