package com.taldatec.admob;

import ad.component.AdComponent;
import ad.sdk.core.config.ConfigCache;
import ad.factory.ComponentRegistry;
import ad.factory.PullFactory;
import ad.request.model.AdPairKey;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import app.module.admob.AdmobInterstitialAd;
import app.module.admob.AdmobLoader;
import app.module.admob.AdmobNativeAd;
import app.module.admob.AdmobRewardAd;
import app.module.admob.AdmobStrategy;

/**
 * Registers the admob network's strategy, loader and per-format ad classes with the shared
 * registries, and can seed test ids.
 */
public class AdmobRegister implements AdComponent{
  @Override
  public void registerComponent() {
    ComponentRegistry registry = ComponentRegistry.INSTANCE;
    registry.registerStrategy("admob", AdmobStrategy.class);
    registry.registerClass("admob", AdmobLoader.class);

    // Each format key must match the format string used in addTestId, or lookups for that network
    // and format find nothing.
    PullFactory factory = PullFactory.INSTANCE;
    factory.register(new AdPairKey("admob", "native"),AdmobNativeAd.class);
    factory.register(new AdPairKey("admob", "interstitial"),AdmobInterstitialAd.class);
    factory.register(new AdPairKey("admob", "reward"),AdmobRewardAd.class);
  }

  //这里写测试专用的id
  @Override
  public void addTestId() {
    ConfigCache configCache = ConfigCache.INSTANCE;
    configCache.addId("interstitial", "admob", "ca-app-pub-3940256099942544/8691691433");
    configCache.addId("reward", "admob", "ca-app-pub-3940256099942544/5224354917");
    configCache.addId("native", "admob", "ca-app-pub-3940256099942544/1044960115");
  }

  @Override
  public void initAd(Context context) {
    // Any Throwable from SDK init is swallowed, so a failed init leaves ads unloaded rather than
    // crashing startup.
    try {
      MobileAds.initialize(context);
    }catch (Throwable ignore){

    }
  }
}
