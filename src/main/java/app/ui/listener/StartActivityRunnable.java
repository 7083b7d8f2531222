/*
 * Leaves the splash screen for the main screen: it starts FourDActivity with a zoom-out exit
 * animation and finishes the start activity.
 */
package app.ui.listener;

import android.content.Intent;
import android.util.Log;

import com.background.android.pictures.R;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.StartActivity;

public final class StartActivityRunnable implements Runnable {
    public final StartActivity activity;

    public StartActivityRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.d("AppOpenManager", "start activity");
        // only leave the splash screen when no app-open ad is covering it
        if (!MyApp.appOpenManager.isShowingAd) {
            activity.startActivity(new Intent(activity, FourDActivity.class));
            // Must follow startActivity to apply to that transition; 0 means the incoming screen
            // has no enter animation.
            activity.overridePendingTransition(0, R.anim.zoom_out);
            activity.finish();
        }
    }
}
