/*
 * Stand-in for the AdMob SDK (not served here): shows the native ad's main image.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {

    private final ImageView image;

    public MediaView(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        image.setScaleType(scaleType);
    }

    public void setMediaContent(UnifiedNativeAd.MediaContent content) {
        image.setImageDrawable(content.getMainImage());
    }
}
