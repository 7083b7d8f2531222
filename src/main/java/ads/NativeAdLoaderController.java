/*
 * Requests up to count native ads from one ad unit. Each loaded UnifiedNativeAd is wrapped in an
 * AdCacheKey tagged "admob" and the ad unit id, then collected in nativeAds. Success is reported
 * with the whole list once the loader stops loading. A load failure, or an exception from loadAds,
 * goes to reportFailure, with code -1 when there is no error object.
 */
package ads;

import android.app.Activity;

import ad.request.NativeRequest;
import ad.request.model.AdCacheKey;
import ad.request.util.AdRequestUtil;

import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

public class NativeAdLoaderController extends NativeRequest {

    @Override
    public String getPlatform(){
        return "admob";
    }

    public AdLoader adLoader;
    /**
     * Cleared at the start of each doLoad, so results from different loads never mix.
     */
    public ArrayList<AdCacheKey> nativeAds = new ArrayList<>();

    @Override
    public void doLoad(Activity activity) {
        nativeAds.clear();
        adLoader = new AdLoader.Builder(activity, adId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                try {
                    AdRequestUtil.logDebug("admob", "native sucess type =" + AppUtils.getAdNetworkName(adLoader.getMediationAdapterClassName()));
                } catch (Throwable e) {
                }
                nativeAds.add(new AdCacheKey(nativeAd, "admob",adId));
                // The listener fires once per ad, but success is reported only when loading has
                // finished. For example, with count 3 it is reported after the third ad arrives,
                // not after the first.
                if (!adLoader.isLoading()) {
                    onLoadSuccess(nativeAds);
                }
            }
        }).withAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                reportFailure(null != loadAdError ? loadAdError.getMessage() : "no failed message", null != loadAdError ? loadAdError.getCode() : -1);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        try {
            // A single loadAds call asks for count ads; count comes from the base request.
            adLoader.loadAds(AppUtils.buildAdRequest("native",adId), count);
        } catch (Throwable t) {
            reportFailure("load native ad ex" + t.getMessage(), -1);
        }
    }
}
