package app.lighting;

import app.rating.InterstitialDialog;

/**
 * Shows the 3D interstitial ad when the interstitial dialog is cancelled.
 */
public final class ThreeDCancelListener implements InterstitialDialog.CancelListener {
	public final ThreeDFragment fragment;

	public ThreeDCancelListener(ThreeDFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel() {
		fragment.showInterstitialAd("3d");
	}
}
