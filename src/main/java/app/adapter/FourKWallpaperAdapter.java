/*
 * 4K wallpaper feed: each non-ad cell shows a thumbnail, a type badge on every third item and a
 * lock icon on locked items when reward ads are on. Every bind sends a preview-show event to two
 * trackers, and binds within the first 101 items also send a per-title thumbnail event. Ads use
 * the NATIVE_4K slot, and the 4k source name makes the shared listener log a 4K native ad event.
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
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import app.analytics.Analytics;

/**
 * 4K壁纸适配器
 *
 */

public class FourKWallpaperAdapter extends BaseWallpaperAdapter<FourKWallpaperItem.DataBean> {

    public Context context;

    public FourKWallpaperAdapter(Context context, boolean isNativeAdEnabled) {
        // The 4k source name selects the wallpaper4k_native_ads_show event in adListener.
        super(isNativeAdEnabled, "4k", AdManager.NATIVE_4K);
        this.context = context;
    }

    @Override
    public int getAdInterval() {
        return context.getResources().getInteger(R.integer.feed_ad_interval);
    }


    @Override
    public BaseViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_4k_wallpaper, parent, false);
        return new FourKWallpaperViewHolder(itemView);
    }

    @Override
    public BaseViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_ad, parent, false);
        return new NativeAdViewHolder(itemView);
    }


    public class FourKWallpaperViewHolder extends BaseViewHolder {

        public ImageView thumbView;
        public ImageView typeView;
        public ImageView lockView;

        public FourKWallpaperViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_thumb);
            typeView = itemView.findViewById(R.id.iv_type);
            lockView = itemView.findViewById(R.id.iv_lock);
        }

        @Override
        public void bind(int position) {
            itemView.setTag(position);
            itemView.setOnClickListener(FourKWallpaperAdapter.this::onItemClick);
            // The badge follows the data index, not the adapter position: data indexes 0, 3 and 6
            // show it, and 1, 2, 4 and 5 hide it.
            typeView.setVisibility(toDataPosition(position) % 3 == 0 ? View.VISIBLE : View.GONE);

            // 壁纸预览展示
            AnalyticsTracker.getInstance().trackEvent("wallpaper4k_preview_show");
            EventTracker.getInstance().trackEvent("wallpaper4k_preview_show");

            FourKWallpaperItem.DataBean item = items.get(toDataPosition(position));
            if (item == null) return;

            // Only data indexes 0 to 100 send the per-title event; later items send only the
            // generic preview event.
            if (toDataPosition(position) <= 100) {
                EventTracker.getInstance().trackEvent(Analytics.newBuilder("wallpaper_4k_thumbnail_show_").append(item.getTitle()).toString());
            }

            Glide.with(itemView.getContext())
                    .load(item.getThumbnail())
                    .placeholder(R.drawable.default_thumb)
                    .into(thumbView);

            // Visible only when ads are on, the item is locked and reward ads are enabled; the
            // else branch hides a lock left on a recycled view.
            if (GrayStatus.ad_on && item.hasLock() && GrayStatus.fourdwb_reward_ads) {
                lockView.setVisibility(View.VISIBLE);
                lockView.setImageResource(R.drawable.ic_wallpaper_lock);
            } else {
                lockView.setVisibility(View.GONE);
            }
        }
    }

}
