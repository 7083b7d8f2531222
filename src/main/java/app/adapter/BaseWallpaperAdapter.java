/*
 * Lays out a RecyclerView feed of wallpaper items with a native ad cell after every
 * getAdInterval() items, when ads are allowed. Three methods share one spacing rule: getItemCount
 * adds the ad cells, getItemViewType marks which positions are ads, and toDataPosition maps an
 * adapter position back to an index in items. Subclasses supply the interval and both view
 * holders. Each ad holder loads its ad on bind through AdManager, and the shared adListener logs a
 * per-feed analytics event when an ad loads.
 */
package app.adapter;

import ad.mobo.base.view.NativeNoControllView;
import ad.request.AdController;
import ad.request.model.AdCacheKey;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import com.background.android.pictures.R;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import app.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * A base adapter with native ad capacity.
 * This is designed for wallpaper loading.
 *
 */
public abstract class BaseWallpaperAdapter<T> extends RecyclerView.Adapter {

    /**
     * Evaluated once, from the constructor flag and the GrayStatus flags, so later flag changes do
     * not add or remove ad cells until a new adapter is built.
     */
    public boolean adEnabled;
    public List<T> items;
    public ItemClickListener<T> clickListener;
    public AdManager.AdSlot adPlacement;
    public String sourceName;

    public BaseWallpaperAdapter(boolean isWallpaperShowAds, String sourceName, AdManager.AdSlot adPlacement) {
        adEnabled = isWallpaperShowAds && GrayStatus.ad_on && GrayStatus.fourdwb_native_ads;
        items = new ArrayList<>();
        this.adPlacement = adPlacement;
        this.sourceName = sourceName;
    }

    /**
     * A null list is ignored and the current items stay shown; otherwise the contents are copied
     * into the adapter's own list and the whole list is redrawn.
     */
    public void setItems(List<T> items) {
        if (items == null) {
            return;
        }

        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(List<T> items) {
        if (items == null) {
            return;
        }

        // addAll returns false for an empty list, so appending nothing triggers no redraw.
        if(this.items.addAll(items))
            notifyDataSetChanged();
    }

    public T getItem(int position) {
        int dataPosition = toDataPosition(position);
        return this.items.get(dataPosition);
    }

    /**
     * Maps an adapter position to an index in items by dropping the ad cells before it. With
     * interval 4 (step 5), position 3 maps to 3 and position 5 maps to 5 - 1 = 4; ad position 9
     * gives 8, but ad cells never read items.
     */
    public int toDataPosition(int position) {
        if (!adEnabled) {
            return position;
        } else {
            int stepSize = getAdInterval() + 1;
            return position - (position / stepSize);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = items.size();
        // An empty list shows no ad cells at all.
        if (!adEnabled || itemCount <= 0) return itemCount;

        // Adds one ad cell per full interval, so this assumes a positive interval. With interval
        // 4, 8 items give 8 + 2 = 10 cells with ads at positions 4 and 9; 3 items give 3 cells and
        // no ad.
        return itemCount + (itemCount / getAdInterval());
    }

    // 1: wallpaper item, 1003: native ad
    @Override
    public int getItemViewType(int position) {
        int interval = getAdInterval();
        // With interval 4, positions 4, 9, 14 satisfy (position + 1) % 5 == 0 and become ad cells,
        // which matches the count added in getItemCount.
        if (!adEnabled || (position + 1) % (interval + 1) != 0) {
            return 1;
        } else {
            return 1003;
        }
    }

    public abstract int getAdInterval();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return createContentViewHolder(parent, viewType);
            case 1003:
            // Any view type other than 1 falls through to the ad holder.
            default:
                return createAdViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position);
    }

    public abstract BaseViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    public abstract BaseViewHolder createAdViewHolder(ViewGroup parent, int viewType);

    /**
     * Shared by every ad holder of this adapter. Each successful load logs an event named after
     * the feed; the category feed and any other sourceName, such as clock, log nothing.
     */
    public AdController.AdLoaderCallback adListener = new AdController.AdLoaderCallback() {
        @Override
        public void onSuccess(ArrayList<AdCacheKey> caches) {
            if (sourceName.equals("category")) {
                // category feeds report no ad event
            } else if (sourceName.equals("3d")) {
                Analytics.logEvent("wallpaper3d_native_ads_show", "wallpaper3d_native_ads_show");
            } else if (sourceName.equals("4k")) {
                Analytics.logEvent("wallpaper4k_native_ads_show", "wallpaper4k_native_ads_show");
            } else if (sourceName.equals("lighting")) {
                Analytics.logEvent("wallpaperlive_native_ads_show", "wallpaperlive_native_ads_show");
            }
        }

        @Override
        public void onFail() {
        }
    };

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    /**
     * Inner class, so bind reads the outer adapter's adPlacement and adListener.
     */
    public class NativeAdViewHolder extends BaseViewHolder {
        public NativeNoControllView adView;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.layout_native_ad_container);
            adView.inflateAndBind(R.layout.layout_native_ad_home, AdManager.buildNativeViewIds());
        }

        @Override
        public void bind(int position) {
            if (adView != null) {
                // The item view must have been inflated with an Activity context, or this cast
                // fails.
                Activity activity = (Activity) itemView.getContext();
                AdManager.loadAd(activity, adView, adPlacement, adListener);
            }
        }
    }

    public interface ItemClickListener<T> {
        void onItemClick(int adapterPosition, int dataPosition, T item);
    }


    /**
     * The view's tag must hold the adapter position set in bind; the listener receives both that
     * position and the matching index in items.
     */
    public void onItemClick(View view) {
        if (this.clickListener != null) {
            int position = (Integer) view.getTag();
            T item = getItem(position);
            if (item == null) return;
            clickListener.onItemClick(position, toDataPosition(position), item);
        }
    }
}
