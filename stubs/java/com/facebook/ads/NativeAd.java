/*
 * Stand-in for the Audience Network SDK (not served here): a native ad with a solid-colour main
 * image shown in its media view.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView icon, List<View> clickableViews) {
        if (mediaView != null) {
            mediaView.setImageDrawable(new ColorDrawable(0xffb0bec5));
        }
        register(view, icon, clickableViews);
    }
}
