/*
 * Loads and shows an Audience Network interstitial through the BaseRequest hooks. doLoad creates
 * the ad for adId, and beforeLoad binds one reused listener whose callbacks become onLoadSuccess
 * and the report calls. destroy frees the ad, so the next doLoad starts fresh. tryShow and destroy
 * both set state to 0.
 */
package app.module.facebook;

import android.app.Activity;

import ad.request.BaseRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Audience Network twin of ads.InterstitialAdController.
 */
public class FacebookInterstitialAd extends BaseRequest {
    public InterstitialAd interstitialAd;
    public InterstitialAdListener adListener;

    @Override
    public String getPlatform() {
        return "facebook";
    }

    @Override
    public String getAdType() {
        return "interstitial";
    }

    @Override
    public boolean tryShow(Activity activity) {
        state = 0;
        return null != interstitialAd && interstitialAd.show();
    }

    @Override
    public void destroy() {
        state = 0;
        if (null != interstitialAd) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public boolean isSuccess() {
        return null != interstitialAd && interstitialAd.isAdLoaded();
    }

    @Override
    public void beforeLoad() {
        // The listener is built on the first call only and is reused for every later ad.
        if (null == adListener) {
            adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reportClose();
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // A null error is reported as "no message error" with code -1.
                    reportFailure(null != error ? error.getErrorMessage() : "no message error", null != error ? error.getErrorCode() : -1);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    onLoadSuccess(null);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    reportClick();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
        }
        if (null != interstitialAd) {
            interstitialAd.setAdListener(adListener);
        }
    }

    @Override
    public void doLoad(Activity activity) {
        interstitialAd = new InterstitialAd(activity, adId);
        // Runs after the constructor because beforeLoad only binds to an existing ad, and before
        // loadAd so the listener is in place for its callbacks.
        beforeLoad();
        try {
            interstitialAd.loadAd();
        } catch (Throwable t) {
            // A throwing loadAd becomes a failure with code -1 instead of escaping doLoad.
            reportFailure("load ad ex" + t.getMessage(), -1);
        }
    }
}
