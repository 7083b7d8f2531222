/*
 * Clock wallpaper feed: each non-ad cell shows a preview image and, when reward ads are on, a lock
 * icon on locked items. Ads use the NATIVE_CLOCK slot, and because the source name is clock, no
 * branch of the shared ad listener matches, so ad loads log no event. Cell layout and ad spacing
 * follow the same resources as the other feeds.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ads.AdManager;

import com.background.android.pictures.R;
import com.bumptech.glide.Glide;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

/**
 * 时钟壁纸适配器
 *
 */

public class ClockWallpaperAdapter extends BaseWallpaperAdapter<ClockWallpaperItem> {

    public Context context;

    public ClockWallpaperAdapter(Context context, boolean isNativeAdEnabled) {
        // The clock source name matches no branch in adListener.onSuccess.
        super(isNativeAdEnabled, "clock", AdManager.NATIVE_CLOCK);
        this.context = context;
    }

    @Override
    public int getAdInterval() {
        return context.getResources().getInteger(R.integer.feed_ad_interval);
    }


    @Override
    public BaseViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Clock cells reuse the 4K wallpaper cell layout.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_4k_wallpaper, parent, false);
        return new ClockWallpaperViewHolder(itemView);
    }

    @Override
    public BaseViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_ad, parent, false);
        return new NativeAdViewHolder(itemView);
    }


    public class ClockWallpaperViewHolder extends BaseViewHolder {

        public ImageView thumbView;
        public ImageView lockView;

        public ClockWallpaperViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_thumb);
            lockView = itemView.findViewById(R.id.iv_lock);
        }

        @Override
        public void bind(int position) {
            // The tag holds the adapter position, not the data index, and onItemClick converts it.
            itemView.setTag(position);
            itemView.setOnClickListener(ClockWallpaperAdapter.this::onItemClick);

            ClockWallpaperItem item = items.get(toDataPosition(position));
            if (item == null) return;

            Glide.with(itemView.getContext())
                    .load(item.getPreview())
                    .placeholder(R.drawable.default_thumb)
                    .into(thumbView);

            // The lock shows only when ads are on globally, the item is locked and reward ads are
            // enabled; otherwise it is hidden, which also clears a lock left on a recycled view.
            if (GrayStatus.ad_on && item.isHasLock() && GrayStatus.fourdwb_reward_ads) {
                lockView.setVisibility(View.VISIBLE);
                lockView.setImageResource(R.drawable.ic_wallpaper_lock);
            } else {
                lockView.setVisibility(View.GONE);
            }
        }
    }

}
