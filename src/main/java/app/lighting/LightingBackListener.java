/*
 * A back press on the reward dialog shows the lighting section's interstitial ad and logs it under
 * that section.
 */
package app.lighting;

import app.rating.RewardedAdDialog;

public final class LightingBackListener implements RewardedAdDialog.BackPressListener {
	public final LightingFragment fragment;

	public LightingBackListener(LightingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onBackPressed() {
		fragment.showInterstitialAd("lighting");
	}
}
