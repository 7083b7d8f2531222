package app.rating;

import android.content.DialogInterface;

import ad.request.AdController;

/**
 * Requests the rewarded ad as soon as the dialog appears, unless one is already loaded, so it
 * can be ready by the time "Get it" is tapped.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final RewardedAdDialog dialog;

    public DialogShowListener(RewardedAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        RewardedAdDialog dialog = this.dialog;
        AdController adController = dialog.adLoader;
        // Request when there is no controller or its ad is not ready
        if (adController == null || !adController.isAdReady()) {
            dialog.requestAd();
        }
    }
}
