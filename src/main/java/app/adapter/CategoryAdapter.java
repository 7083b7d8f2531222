/*
 * Category feed: each non-ad cell shows a category name over its image, loaded with Glide, and ads
 * use the NATIVE_4K slot. Because the source name is category, ad loads log no analytics event.
 * The ad spacing comes from the shared feed_ad_interval resource, read through the constructor's
 * context.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.AdManager;

import com.background.android.pictures.R;
import com.bumptech.glide.Glide;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;
import com.norvenor.live.wallpapers.ui.ScreenImageView;

public class CategoryAdapter extends BaseWallpaperAdapter<DrawerLabelBean.DataBean> {
    public Context context;

    public CategoryAdapter(Context context, boolean isNativeAdEnabled) {
        // The 4K ad slot is reused here, while the category source name keeps the shared ad
        // listener from logging anything.
        super(isNativeAdEnabled, "category", AdManager.NATIVE_4K);
        this.context = context;
    }

    @Override
    public int getAdInterval() {
        // Read from resources on each call, and getItemCount, getItemViewType and toDataPosition
        // all call it.
        return context.getResources().getInteger(R.integer.feed_ad_interval);
    }


    @Override
    public BaseViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_category_wallpaper, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public BaseViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_ad, parent, false);
        return new NativeAdViewHolder(itemView);
    }

    public class CategoryViewHolder extends BaseViewHolder {

        public ScreenImageView thumbView;
        public TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_thumb);
            titleView = itemView.findViewById(R.id.category_title);
        }

        @Override
        public void bind(int position) {
            // The adapter position stored as the tag is what onItemClick later reads.
            itemView.setTag(position);
            itemView.setOnClickListener(CategoryAdapter.this::onItemClick);

            DrawerLabelBean.DataBean item = items.get(toDataPosition(position));
            if (item == null) return;
            titleView.setText(item.getCate_name());
            // Sets the normal typeface and 12sp size on every bind, so a recycled view never keeps
            // other styling.
            Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            titleView.setTypeface(typeface);
            titleView.setTextSize(12f);
            // The placeholder stays visible until the image loads, or stays if it fails.
            Glide.with(itemView.getContext())
                    .load(item.getCate_image())
                    .placeholder(R.drawable.default_thumb)
                    .into(thumbView);
        }
    }
}
