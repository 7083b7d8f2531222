/*
 * Binds the AdTarget wrapper to the SDK's UnifiedNativeAd type.
 */
package ads;

import ad.request.adapter.AdTarget;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdHolder extends AdTarget<UnifiedNativeAd> {
}
