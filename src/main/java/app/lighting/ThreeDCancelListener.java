package app.lighting;

import app.rating.RewardedAdDialog;

/**
 * Shows the 3D interstitial ad when the reward dialog is cancelled.
 */
public final class ThreeDCancelListener implements RewardedAdDialog.CancelListener {
	public final ThreeDFragment fragment;

	public ThreeDCancelListener(ThreeDFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel() {
		fragment.showInterstitialAd("3d");
	}
}
