/*
 * Stand-in for Facebook App Events (not rebuilt here): the members the app calls. Each event is
 * written to the log under the tag "AppEventsLogger" instead of being sent.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", "event " + eventName + (parameters == null ? "" : " " + parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i("AppEventsLogger", "event " + eventName + " value " + valueToSum + " " + parameters);
    }
}
