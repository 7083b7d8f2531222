package app.lighting;

import app.rating.InterstitialDialog;

/**
 * Shows the lighting interstitial ad when the interstitial dialog is cancelled.
 */
public final class LightingCancelListener implements InterstitialDialog.CancelListener {
	public final LightingFragment fragment;

	public LightingCancelListener(LightingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel() {
		fragment.showInterstitialAd("lighting");
	}
}
