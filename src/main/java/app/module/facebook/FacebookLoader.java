package app.module.facebook;

import ad.request.adapter.AdTarget;

import com.facebook.ads.NativeAdBase;

/**
 * Ad target specialised for Audience Network native ads, like ads.NativeAdHolder. It adds no
 * members.
 */
public class FacebookLoader extends AdTarget<NativeAdBase> {
}
