/*
 * Stand-in for the Audience Network SDK (not served here): a native banner, a native ad without
 * main image.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, ImageView icon, List<View> clickableViews) {
        register(view, icon, clickableViews);
    }
}
