/*
 * Puts the 3D preview into its ready state by hiding the loading and load-failure layouts and
 * showing the set-wallpaper layout. Because it touches views, it must run on the UI thread.
 */
package app.ui.listener;

import android.view.View;

import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;

public final class ThreeDPreviewRunnable implements Runnable {
    public final ThreeDPreViewActivity activity;

    public ThreeDPreviewRunnable(ThreeDPreViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.loadFailLayout.setVisibility(View.GONE);
        activity.setWallpaperLayout.setVisibility(View.VISIBLE);
    }
}
