/*
 * 3D wallpaper feed: each non-ad cell shows a thumbnail and a lock icon on locked items when
 * reward ads are on. Every bind sends a preview-show event to two trackers, and binds within the
 * first 101 items also send a per-title thumbnail event. Ads use the NATIVE_3D slot, and the 3d
 * source name makes the shared listener log a 3D native ad event.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ads.AdManager;
import app.tracking.AnalyticsTracker;
import app.tracking.EventTracker;

import com.background.android.pictures.R;
import com.bumptech.glide.Glide;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import app.analytics.Analytics;

/**
 * 3D壁纸适配器
 *
 */

public class ThreeDWallpaperAdapter extends BaseWallpaperAdapter<ThreeDWallpaperItem.DataBean> {

    public Context context;

    public ThreeDWallpaperAdapter(Context context, boolean isNativeAdEnabled) {
        // The 3d source name selects the wallpaper3d_native_ads_show event in adListener.
        super(isNativeAdEnabled, "3d", AdManager.NATIVE_3D);
        this.context = context;
    }

    @Override
    public int getAdInterval() {
        return context.getResources().getInteger(R.integer.feed_ad_interval);
    }


    @Override
    public BaseViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Replaces the stored context with the parent's, so later ad inflation and getAdInterval
        // calls use the RecyclerView's context rather than the one passed to the constructor.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_3d_wallpaper, parent, false);
        return new ThreeDWallpaperViewHolder(itemView);
    }

    @Override
    public BaseViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_ad, parent, false);
        return new NativeAdViewHolder(itemView);
    }

    public class ThreeDWallpaperViewHolder extends BaseViewHolder {

        public ImageView thumbView;
        public ImageView lockView;

        public ThreeDWallpaperViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_thumb);
            lockView = itemView.findViewById(R.id.iv_lock);
        }

        @Override
        public void bind(int position) {
            itemView.setTag(position);
            itemView.setOnClickListener(ThreeDWallpaperAdapter.this::onItemClick);

            // Sent on each bind and before the null check, so scrolling back over a cell counts it
            // again.
            EventTracker.getInstance().trackEvent("wallpaper3d_preview_show");
            AnalyticsTracker.getInstance().trackEvent("wallpaper3d_preview_show");

            ThreeDWallpaperItem.DataBean item = items.get(toDataPosition(position));
            if (item == null) return;

            // Only data indexes 0 to 100 send the per-title thumbnail event.
            if (toDataPosition(position) <= 100) {
                EventTracker.getInstance().trackEvent(Analytics.newBuilder("wallpaper_thumbnail_show_").append(item.getTitle()).toString());
            }

            Glide.with(itemView.getContext())
                    .load(item.getThumbnail())
                    .placeholder(R.drawable.default_thumb)
                    .into(thumbView);

            // The lock needs all three conditions; otherwise it is hidden, which clears state from
            // a recycled view.
            if (GrayStatus.ad_on && item.hasLock() && GrayStatus.fourdwb_reward_ads) {
                lockView.setVisibility(View.VISIBLE);
                lockView.setImageResource(R.drawable.ic_wallpaper_lock);
            } else {
                lockView.setVisibility(View.GONE);
            }
        }
    }

}
