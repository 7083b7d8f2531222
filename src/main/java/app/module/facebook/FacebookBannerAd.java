package app.module.facebook;

import android.content.Context;

import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeBannerAd;

/**
 * The facebook_banner source: a native banner (no main image) loaded like FacebookNativeAd.
 */
public class FacebookBannerAd extends FacebookNativeAd {

    @Override
    public String getPlatform() {
        // Loaded ads are still cached under "facebook", because FacebookNativeAd files them under
        // that name.
        return "facebook_banner";
    }

    @Override
    public NativeAdBase newAd(Context context) {
        return new NativeBannerAd(context, adId);
    }
}
