/*
 * A back press on the reward dialog shows the 3D section's interstitial ad and logs its 3D show
 * event.
 */
package app.lighting;

import app.rating.RewardedAdDialog;

public final class ThreeDBackListener implements RewardedAdDialog.BackPressListener {
	public final ThreeDFragment fragment;

	public ThreeDBackListener(ThreeDFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onBackPressed() {
		fragment.showInterstitialAd("3d");
	}
}
