/*
 * Answers a back press on a RewardedAdDialog by calling showInterstitialThenSet on the camera
 * preview activity. The dialog calls it after its own back handling.
 */
package app.ui.listener;

import com.norvenor.live.wallpapers.fourdwallpaper.CameraPreviewActivity;

import app.rating.RewardedAdDialog;

public final class CameraBackListener implements RewardedAdDialog.BackPressListener {
    public final CameraPreviewActivity activity;

    public CameraBackListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackPressed() {
        activity.showInterstitialThenSet();
    }
}
