/*
 * Answers a tap on a RewardedAdDialog's close button by calling showInterstitialThenSet on the
 * camera preview activity, the same action taken on back press.
 */
package app.ui.listener;

import com.norvenor.live.wallpapers.fourdwallpaper.CameraPreviewActivity;

import app.rating.RewardedAdDialog;

public final class CameraCancelListener implements RewardedAdDialog.CancelListener {
    public final CameraPreviewActivity activity;

    public CameraCancelListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.showInterstitialThenSet();
    }
}
