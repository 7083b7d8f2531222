/*
 * Handles a tap on a 3D wallpaper tile. It logs click events, records the position on
 * ThreeDFragment, and shows the reward dialog for a locked wallpaper or else opens the preview. A
 * locked item still opens the preview when the dialog is null or reward ads are off.
 */
package app.lighting;

import com.background.android.pictures.R;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import app.adapter.BaseWallpaperAdapter;
import app.analytics.Analytics;
import app.rating.RewardedAdDialog;
import app.tracking.EventTracker;

public final class ThreeDItemClickListener implements BaseWallpaperAdapter.ItemClickListener {
	public final ThreeDFragment fragment;

	public ThreeDItemClickListener(ThreeDFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(int position, int itemIndex, Object item) {
		ThreeDWallpaperItem.DataBean bean = (ThreeDWallpaperItem.DataBean) item;
		EventTracker.getInstance().trackEvent("img_3d_click");
		EventTracker.getInstance().trackEvent(Analytics.newBuilder("click_3d_img_").append(bean.getId()).toString());
		fragment.currentPosition = position;
		// The thumbnail event here depends on itemIndex, not position: indexes up to 100 inclusive
		// send it, so index 101 does not.
		if (itemIndex <= 100) {
			EventTracker.getInstance().trackEvent(Analytics.newBuilder("wallpaper_thumbnail_click_").append(bean.getTitle()).toString());
		}
		EventTracker.getInstance().trackEvent("img_all_click");
		// Locked wallpapers open the reward dialog instead of the wallpaper.
		if (GrayStatus.ad_on && bean.hasLock()) {
			RewardedAdDialog dialog = fragment.rewardDialog;
			if (dialog != null && GrayStatus.fourdwb_reward_ads) {
				dialog.showWithMessage(fragment.getString(R.string.add_this_wallpaper_to_phone));
				EventTracker.getInstance().trackEvent("three_d_popup_show");
				// Returning skips openPreview. This listener tracks no content event on either
				// path.
				return;
			}
		}
		fragment.openPreview(itemIndex, bean);
	}
}
