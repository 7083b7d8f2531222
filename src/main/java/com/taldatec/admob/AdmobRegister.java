/*
 * Plugs the AdMob SDK into the ad framework through the AdComponent contract. registerComponent
 * binds "admob" to a strategy and a holder class in the shared ComponentRegistry and maps "admob"
 * with each of three formats to a controller class in PullFactory. addTestId seeds ConfigCache
 * with one unit id per format, and initAd starts the SDK.
 */
package com.taldatec.admob;

import ad.component.AdComponent;
import ad.cache.ConfigCache;
import ad.factory.ComponentRegistry;
import ad.factory.PullFactory;
import ad.request.model.AdPairKey;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import ads.InterstitialAdController;
import ads.NativeAdHolder;
import ads.NativeAdLoaderController;
import ads.NativeAdViewController;
import ads.RewardedAdController;

public class AdmobRegister implements AdComponent{
  @Override
  public void registerComponent() {
    ComponentRegistry registry = ComponentRegistry.INSTANCE;
    registry.registerStrategy("admob", NativeAdViewController.class);
    registry.registerClass("admob", NativeAdHolder.class);

    PullFactory factory = PullFactory.INSTANCE;
    // The format strings "native", "interstitial" and "reward" are the same ones that key the test
    // ids in addTestId.
    factory.register(new AdPairKey("admob", "native"),NativeAdLoaderController.class);
    factory.register(new AdPairKey("admob", "interstitial"),InterstitialAdController.class);
    factory.register(new AdPairKey("admob", "reward"),RewardedAdController.class);
  }

  //这里写测试专用的id
  @Override
  public void addTestId() {
    ConfigCache configCache = ConfigCache.instance;
    // Entries take the format first and the network second, the reverse of the AdPairKey argument
    // order.
    configCache.putCacheEntry("interstitial", "admob", "ca-app-pub-3940256099942544/8691691433");
    configCache.putCacheEntry("reward", "admob", "ca-app-pub-3940256099942544/5224354917");
    configCache.putCacheEntry("native", "admob", "ca-app-pub-3940256099942544/1044960115");
  }

  @Override
  public void initAd(Context context) {
    // Any Throwable from SDK initialization, errors included, is caught and dropped, so a failure
    // here never reaches the caller.
    try {
      MobileAds.initialize(context);
    }catch (Throwable ignore){

    }
  }
}
