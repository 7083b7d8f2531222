/*
 * Opens the settings screen from the main activity when clicked, starting SettingActivity with an
 * explicit intent; the clicked view is not used.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.SettingActivity;

public final class FourDSettingsClickListener implements View.OnClickListener {
    public final FourDActivity activity;

    public FourDSettingsClickListener(FourDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
