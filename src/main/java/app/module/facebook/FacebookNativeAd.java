/*
 * Loads one Audience Network native ad per doLoad. newAd builds the ad, its listener reports an
 * error or hands the loaded ad to onLoadSuccess as a one-item AdCacheKey list, and loadAd starts
 * the request. Subclasses pick the format by overriding newAd, as FacebookBannerAd does.
 */
package app.module.facebook;

import android.app.Activity;
import android.content.Context;

import ad.request.NativeRequest;
import ad.request.model.AdCacheKey;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import java.util.ArrayList;

/**
 * Audience Network twin of ads.NativeAdLoaderController. Audience Network loads one ad per
 * request, so count is not used.
 */
public class FacebookNativeAd extends NativeRequest {

    public NativeAdBase nativeAd;

    @Override
    public String getPlatform() {
        return "facebook";
    }

    /**
     * The default format is a full NativeAd for adId.
     */
    public NativeAdBase newAd(Context context) {
        return new NativeAd(context, adId);
    }

    @Override
    public void doLoad(Activity activity) {
        nativeAd = newAd(activity);
        // The listener is set before loadAd so that no load callback is missed.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // A null error gives "no failed message" and code -1.
                reportFailure(null != error ? error.getErrorMessage() : "no failed message", null != error ? error.getErrorCode() : -1);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Filed under "facebook" for both formats: FacebookStrategy binds either.
                ArrayList<AdCacheKey> ads = new ArrayList<>();
                ads.add(new AdCacheKey(ad, "facebook", adId));
                onLoadSuccess(ads);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        try {
            nativeAd.loadAd();
        } catch (Throwable t) {
            // A throwing loadAd becomes a failure with code -1 rather than escaping doLoad.
            reportFailure("load native ad ex" + t.getMessage(), -1);
        }
    }
}
