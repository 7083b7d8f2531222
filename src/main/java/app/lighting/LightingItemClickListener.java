/*
 * Handles a tap on a lighting wallpaper tile. It logs click events, stores the tapped position in
 * LightingFragment.pendingPosition, and then opens either the reward dialog or the preview. The
 * dialog path needs ads on, a locked item, a non-null dialog and reward ads enabled. These are
 * checked in that order, so the dialog field is read only after the first two pass. Unlike the 4K
 * listener it sends no thumbnail event, and it logs img_all_click last.
 */
package app.lighting;

import com.background.android.pictures.R;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;

import app.adapter.BaseWallpaperAdapter;
import app.analytics.Analytics;
import app.rating.RewardedAdDialog;
import app.tracking.AnalyticsTracker;
import app.tracking.EventTracker;

public final class LightingItemClickListener implements BaseWallpaperAdapter.ItemClickListener {
	public final LightingFragment fragment;

	public LightingItemClickListener(LightingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(int position, int itemIndex, Object item) {
		LightingWallpaperItem.DataBean bean = (LightingWallpaperItem.DataBean) item;
		EventTracker.getInstance().trackEvent("img_live_click");
		EventTracker.getInstance().trackEvent(Analytics.newBuilder("click_lighting_img_").append(bean.getId()).toString());
		fragment.pendingPosition = position;
		RewardedAdDialog dialog;
		// Locked wallpapers open the reward dialog instead of the wallpaper.
		if (GrayStatus.ad_on && bean.hasLock() && (dialog = fragment.rewardDialog) != null && GrayStatus.fourdwb_reward_ads) {
			dialog.showWithMessage(fragment.getString(R.string.add_this_wallpaper_to_phone));
			EventTracker.getInstance().trackEvent("live_popup_show");
		} else {
			fragment.openPreview(itemIndex, bean);
		}
		AnalyticsTracker.getInstance().trackContentView(fragment.getString(R.string.fb_content_event_decription));
		EventTracker.getInstance().trackEvent("img_all_click");
	}
}
