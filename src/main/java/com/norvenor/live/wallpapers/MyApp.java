package com.norvenor.live.wallpapers;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.norvenor.live.wallpapers.network.ApiService;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.taldatec.admob.AdmobRegister;
import com.taldatec.firebase.FCMService;
import com.taldatec.facebook.FacebookRegister;
import com.taldatec.mobo.MoboRegister;

import java.util.HashMap;

import ad.cache.ConfigCache;
import ad.component.AdComponent;
import ad.component.ComponentHolder;
import ad.request.config.CachedStrategyFilter;
import ad.request.config.ConfigRequestCallback;
import ad.request.config.LocalConfigStore;
import push.manager.PushManager;
import app.ads.AdManager;
import app.data.AppPrefs;
import app.data.ConfigCallback;
import app.data.ConfigHolder;
import app.data.GrayStatusCallback;
import app.data.LogTag;
import app.push.TopicType;
import app.tracking.AnalyticsTracker;
import app.tracking.EventTracker;
import app.util.AppUtils;

public class MyApp extends Application {

    public static final String TAG = "MyApp";

    /**
     * Set at the start of onCreate. Helpers such as gridSpacingPx and AppUtils.hasRotationSensor
     * fail if they are called before that.
     */
    public static Context instance;
    public static boolean initialized = false;
    /** Stand-in for the app-open ad manager: no app-open ad is shown, so the splash never waits. */
    public static final AppOpenManager appOpenManager = new AppOpenManager();

    public static class AppOpenManager {
        public boolean isShowingAd = false;
    }

    /** Spacing between grid items: 8dp in pixels. */
    public static int gridSpacingPx() {
        // For example, density 3 gives 8 × 3 + 0.5 = 24.5, which truncates to 24px.
        return AppUtils.dpToPx(instance, 8.0F);
    }

    /** Column count of the wallpaper grids. */
    public static int gridColumnCount() {
        // Fixed at 3 whatever the screen width.
        return 3;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the code run below can already read MyApp.instance.
        instance = this;
        EventTracker.context = this;
        AnalyticsTracker.logger = AppEventsLogger.newLogger(this);
        initAds();
        // remote switches (GrayStatus), config and the ad strategy follow the content server
        ApiService api = RetrofitNetwork.INSTANCE.getRequest();
        api.getGrayStatus(RetrofitNetwork.signed(this, new HashMap<>())).enqueue(new GrayStatusCallback(LogTag.instance));
        api.getConfig(RetrofitNetwork.signed(this, new HashMap<>())).enqueue(new ConfigCallback(ConfigHolder.instance));
        // the stored copy is used when the fetch fails
        LocalConfigStore store = new LocalConfigStore();
        store.prefs = AppPrefs.getInstance().preferences;
        // One editor is created up front and shared through the store.
        store.editor = store.prefs.edit();
        api.getAdStrategy(RetrofitNetwork.signed(this, new HashMap<>())).enqueue(new ConfigRequestCallback(null, store));
        // push: the FCM parser, notifier and stored topics, then the active-users topic unless a
        // set wallpaper has moved the device to the set-wallpaper topic
        FCMService.initialize(this);
        PushManager.INSTANCE.qualifyTopic(TopicType.SET_WALLPAPER.topic);
        if (!PushManager.INSTANCE.getTopicRegistry().hasSubscription(TopicType.SET_WALLPAPER.topic)) {
            PushManager.INSTANCE.subscribe(TopicType.ACTIVE.topic, null);
        }
    }

    /**
     * Registers each ad network's loaders, view binder and test ids, and starts its SDK; test mode
     * filters through cacheStore, which adds the test ids to the strategy.
     */
    public void initAds() {
        ConfigCache config = ConfigCache.instance;
        // cacheStore is built from config.settings, so settings has to be in place before initAds
        // runs.
        config.cacheStore = new CachedStrategyFilter(config.settings);
        config.adRegistry = new ComponentHolder();
        config.adRegistry.components.put(AdManager.ADMOB, new AdmobRegister());
        config.adRegistry.components.put(AdManager.FB, new FacebookRegister());
        config.adRegistry.components.put(AdManager.MOBO, new MoboRegister());
        // Each network is registered before its SDK is started. The order across networks follows
        // the map's iteration order.
        for (AdComponent component : config.adRegistry.components.values()) {
            component.registerComponent();
            component.initAd(this);
        }
    }
}
