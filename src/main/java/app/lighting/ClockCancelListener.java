package app.lighting;

import app.rating.InterstitialDialog;

public final class ClockCancelListener implements InterstitialDialog.CancelListener {

    public final ClockFragment fragment;

    public ClockCancelListener(ClockFragment clockFragment) {
        this.fragment = clockFragment;
    }

    @Override
    public final void onCancel() {
        // Cancelling the dialog calls showInterstitialAd with "clock", the same as pressing back.
        this.fragment.showInterstitialAd("clock");
    }
}
