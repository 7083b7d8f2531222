package app.lighting;

import android.widget.SeekBar;

import app.tracking.EventTracker;

public class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final SettingsFragment settingsFragment;

    public SpeedSeekListener(SettingsFragment fragment) {
        this.settingsFragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Only drags by the user are saved, so the initial setProgress in SettingsFragment does
        // not write the stored value back.
        if (fromUser) {
            settingsFragment.settingsStore.preferences.edit().putInt("moving_speed", progress).apply();
            settingsFragment.speedText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Logged once per drag, on release, not on every progress step.
        EventTracker.getInstance().trackEvent("setting_page_vertical_click");
    }
}
