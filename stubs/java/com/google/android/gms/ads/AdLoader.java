/*
 * Stand-in for the AdMob SDK (not served here): loads native ads on the main looper and hands
 * each to the native listener; isLoading() turns false before the last one is handed over.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final Builder builder;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAds(AdRequest request, final int count) {
        final LoadAdError error = StandInNetwork.check(builder.context, builder.adUnitId);
        loading = true;
        StandInNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    loading = false;
                    builder.adListener.onAdFailedToLoad(error);
                    return;
                }
                for (int i = 0; i < count; i++) {
                    loading = i < count - 1;
                    builder.nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(builder.context, builder.adUnitId));
                }
                builder.adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Always this fixed class name in this stub, whether or not any ad has loaded.
     */
    public String getMediationAdapterClassName() {
        return StandInNetwork.ADAPTER;
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        AdListener adListener = new AdListener();

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are dropped in this stub, unlike the AdMob SDK, which applies them to the
         * native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
