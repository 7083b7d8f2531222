package app.rating;

import android.content.DialogInterface;

import ad.request.controller.AdController;

/**
 * Shows the interstitial as soon as the dialog appears, and calls onAdUnavailable when no ad is
 * shown.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final InterstitialDialog dialog;

    public DialogShowListener(InterstitialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        InterstitialDialog dialog = this.dialog;
        AdController adController = dialog.adController;
        // Fall back when there is no controller or the ad could not be shown
        if (adController == null || !adController.showAd()) {
            dialog.onAdUnavailable();
        }
    }
}
