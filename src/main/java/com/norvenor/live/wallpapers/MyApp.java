package com.norvenor.live.wallpapers;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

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
    }
}
