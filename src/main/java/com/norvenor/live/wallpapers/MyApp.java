package com.norvenor.live.wallpapers;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.taldatec.admob.AdmobRegister;
import com.taldatec.facebook.FacebookRegister;

import ad.cache.ConfigCache;
import ad.component.AdComponent;
import ad.component.ComponentHolder;
import ad.request.config.CachedStrategyFilter;
import app.ads.AdManager;
import app.tracking.AnalyticsTracker;
import app.tracking.EventTracker;

public class MyApp extends Application {

    public static final String TAG = "MyApp";

    public static Context instance;
    public static boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EventTracker.context = this;
        AnalyticsTracker.logger = AppEventsLogger.newLogger(this);
        initAds();
    }

    /**
     * Registers each ad network's loaders, view binder and test ids, and starts its SDK; test mode
     * filters through cacheStore, which adds the test ids to the strategy.
     */
    public void initAds() {
        ConfigCache config = ConfigCache.instance;
        config.cacheStore = new CachedStrategyFilter(config.settings);
        config.adRegistry = new ComponentHolder();
        config.adRegistry.components.put(AdManager.ADMOB, new AdmobRegister());
        config.adRegistry.components.put(AdManager.FB, new FacebookRegister());
        for (AdComponent component : config.adRegistry.components.values()) {
            component.registerComponent();
            component.initAd(this);
        }
    }
}
