/*
 * Handles a tap on a clock wallpaper. It records the tapped position on the fragment and logs the
 * click. A locked item gets the reward dialog when ads allow it; any other item opens the preview
 * directly.
 */
package app.lighting;

import com.background.android.pictures.R;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import java.util.Objects;

import app.rating.RewardedAdDialog;
import app.tracking.EventTracker;

public final class ClockItemClickListener implements app.adapter.BaseWallpaperAdapter.ItemClickListener {

    public final ClockFragment owner;

    @Override
    public final void onItemClick(int position, int itemIndex, Object item) {
        ClockWallpaperItem clockItem = (ClockWallpaperItem) item;
        Objects.requireNonNull(owner);
        // Stored on every tap, whichever branch follows.
        owner.pendingPosition = position;
        EventTracker.getInstance().trackEvent("img_clock_click");
        // A locked item skips the dialog and goes straight to the preview when ads are off, the
        // dialog is null, or reward ads are disabled.
        if (GrayStatus.ad_on && clockItem.isHasLock()) {
            RewardedAdDialog dialog = owner.rewardDialog;
            if (dialog != null && GrayStatus.fourdwb_reward_ads) {
                dialog.showWithMessage(owner.getString(R.string.add_this_wallpaper_to_phone));
                EventTracker.getInstance().trackEvent("clock_popup_show");
                return;
            }
        }
        owner.openPreview(clockItem);
    }

    public ClockItemClickListener(ClockFragment fragment) {
        this.owner = fragment;
    }
}
