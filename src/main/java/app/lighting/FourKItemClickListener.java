/*
 * Handles a tap on a 4K wallpaper tile. It logs click events, records the tapped position on
 * FourKFragment, and then opens either the reward dialog or the preview. The dialog opens only
 * when ads are on, the item is locked, the fragment has a non-null dialog and reward ads are
 * enabled. If any of these fails, even a locked item goes to the preview. A content-view event is
 * tracked on both paths.
 */
package app.lighting;

import com.background.android.pictures.R;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import app.adapter.BaseWallpaperAdapter;
import app.analytics.Analytics;
import app.rating.RewardedAdDialog;
import app.tracking.AnalyticsTracker;
import app.tracking.EventTracker;

public final class FourKItemClickListener implements BaseWallpaperAdapter.ItemClickListener {
	public final FourKFragment fragment;

	public FourKItemClickListener(FourKFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(int position, int itemIndex, Object item) {
		FourKWallpaperItem.DataBean bean = (FourKWallpaperItem.DataBean) item;
		EventTracker.getInstance().trackEvent("img_4k_click");
		EventTracker.getInstance().trackEvent(Analytics.newBuilder("click_4k_img_").append(bean.getId()).toString());
		fragment.currentPosition = position;
		// Title-based thumbnail events are sent only for positions up to 100 inclusive, so
		// position 101 sends none.
		if (position <= 100) {
			EventTracker.getInstance().trackEvent(Analytics.newBuilder("wallpaper_4k_thumbnail_click_").append(bean.getTitle()).toString());
		}
		EventTracker.getInstance().trackEvent("img_all_click");
		RewardedAdDialog dialog;
		// Locked wallpapers open the reward dialog instead of the wallpaper.
		if (GrayStatus.ad_on && bean.hasLock() && (dialog = fragment.rewardDialog) != null && GrayStatus.fourdwb_reward_ads) {
			dialog.showWithMessage(fragment.getString(R.string.add_this_wallpaper_to_phone));
			EventTracker.getInstance().trackEvent("fourk_popup_show");
		} else {
			fragment.openPreview(itemIndex, bean);
		}
		AnalyticsTracker.getInstance().trackContentView(fragment.getString(R.string.fb_content_event_decription));
	}
}
