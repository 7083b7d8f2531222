/*
 * Puts the clock preview into its ready state by hiding the loading and load-failure layouts and
 * showing the set-wallpaper button. Because it touches views, it must run on the UI thread.
 */
package app.ui.listener;

import android.view.View;

import com.norvenor.live.wallpapers.fourdwallpaper.ClockPreviewActivity;

public final class ClockPreviewRunnable implements Runnable {
    public final ClockPreviewActivity activity;

    public ClockPreviewRunnable(ClockPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.loadFailLayout.setVisibility(View.GONE);
        activity.setWallpaperButton.setVisibility(View.VISIBLE);
    }
}
