/*
 * A Runnable that does nothing; it ignores the activity passed to its constructor.
 */
package app.ui.listener;

import com.norvenor.live.wallpapers.fourdwallpaper.ClockPreviewActivity;

public class ClockPreviewNoOpRunnable implements Runnable {

    public ClockPreviewNoOpRunnable(ClockPreviewActivity activity) {

    }

    @Override
    public void run() {

    }
}
