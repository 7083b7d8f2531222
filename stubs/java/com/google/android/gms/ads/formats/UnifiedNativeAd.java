/*
 * Stand-in for the AdMob SDK (not served here): a plain native ad with a headline, a body, a call
 * to action, a solid-colour icon and a solid-colour main image.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private final String adUnitId;

    public UnifiedNativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public CharSequence getHeadline() {
        return "Test ad";
    }

    public CharSequence getBody() {
        return "A plain native ad for " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return new Image(new ColorDrawable(0xff1e88e5));
    }

    public MediaContent getMediaContent() {
        return new MediaContent(new ColorDrawable(0xffb0bec5));
    }

    public void destroy() {
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public static class MediaContent {
        private final Drawable mainImage;

        MediaContent(Drawable mainImage) {
            this.mainImage = mainImage;
        }

        public boolean hasVideoContent() {
            return false;
        }

        public Drawable getMainImage() {
            return mainImage;
        }
    }
}
