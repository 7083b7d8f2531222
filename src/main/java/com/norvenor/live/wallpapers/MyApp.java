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
    /** Stand-in for the app-open ad manager: no app-open ad is shown, so the splash never waits. */
    public static final AppOpenManager appOpenManager = new AppOpenManager();

    public static class AppOpenManager {
        public boolean isShowingAd = false;
    }

    /** Spacing between grid items: 8dp in pixels. */
    public static int dpToPx() {
        return (int) (instance.getResources().getDisplayMetrics().density * 8.0F + 0.5F);
    }

    /** Column count of the wallpaper grids. */
    public static int getFragmentItemIndex() {
        return 3;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EventTracker.context = this;
        AnalyticsTracker.logger = AppEventsLogger.newLogger(this);
    }
}
