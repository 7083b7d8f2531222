/*
 * Plugs Audience Network into the ad framework via AdComponent. registerComponent binds "facebook"
 * to a strategy and a loader in ComponentRegistry and maps four network and format pairs to ad
 * classes in PullFactory. addTestId puts an id in ConfigCache for each of those same four pairs,
 * and initAd starts the SDK.
 */
package com.taldatec.facebook;

import ad.component.AdComponent;
import ad.cache.ConfigCache;
import ad.factory.ComponentRegistry;
import ad.factory.PullFactory;
import ad.request.model.AdPairKey;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import app.module.facebook.FacebookBannerAd;
import app.module.facebook.FacebookInterstitialAd;
import app.module.facebook.FacebookLoader;
import app.module.facebook.FacebookNativeAd;
import app.module.facebook.FacebookRewardAd;
import app.module.facebook.FacebookStrategy;

public class FacebookRegister implements AdComponent{

  @Override
  public void registerComponent() {
    ComponentRegistry registry = ComponentRegistry.INSTANCE;
    registry.registerStrategy("facebook", FacebookStrategy.class);
    registry.registerClass("facebook", FacebookLoader.class);

    PullFactory pullFactory = PullFactory.INSTANCE;
    // Banner ads use the native format under a separate network name, facebook_banner, so their
    // key stays apart from facebook native ads.
    pullFactory.register(new AdPairKey("facebook_banner","native"), FacebookBannerAd.class);
    pullFactory.register(new AdPairKey("facebook","native"), FacebookNativeAd.class);
    pullFactory.register(new AdPairKey("facebook","interstitial"), FacebookInterstitialAd.class);
    pullFactory.register(new AdPairKey("facebook","reward"), FacebookRewardAd.class);
  }

  @Override
  public void addTestId() {
    ConfigCache configCache = ConfigCache.instance;
    configCache.putCacheEntry("interstitial","facebook","YOUR_PLACEMENT_ID");
    configCache.putCacheEntry("reward","facebook","YOUR_PLACEMENT_ID");
    configCache.putCacheEntry("native","facebook","YOUR_PLACEMENT_ID");
    // This pairs with the facebook_banner registration, so the banner class gets its own cached
    // id.
    configCache.putCacheEntry("native","facebook_banner","YOUR_PLACEMENT_ID");
  }

  @Override
  public void initAd(Context context) {
    // No try block wraps this call, so any exception from initialization reaches the caller.
    AudienceNetworkAds.initialize(context);
  }
}
