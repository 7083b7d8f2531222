package com.norvenor.live.wallpapers;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.norvenor.live.wallpapers.network.ApiService;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;

import java.util.HashMap;

import app.data.ConfigCallback;
import app.data.ConfigHolder;
import app.data.GrayStatusCallback;
import app.data.LogTag;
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
        // remote switches (GrayStatus) and config follow the content server
        ApiService api = RetrofitNetwork.INSTANCE.getRequest();
        api.getGrayStatus(RetrofitNetwork.signed(this, new HashMap<>())).enqueue(new GrayStatusCallback(LogTag.instance));
        api.getConfig(RetrofitNetwork.signed(this, new HashMap<>())).enqueue(new ConfigCallback(ConfigHolder.instance));
    }
}
