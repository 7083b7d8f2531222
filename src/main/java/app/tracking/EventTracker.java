/*
 * Sends named events to Firebase Analytics through a lazily created shared instance; the static
 * context must be assigned before any event is tracked.
 */
package app.tracking;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * firebase event
 */
public class EventTracker {

    public static Context context = null;
    public static EventTracker instance = null;

    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    public void trackEvent(String event) {
        if (context == null) {
            throw new IllegalStateException("FirebaseTracker should be initialzed first.");
        }
        // A name longer than 40 characters is cut to its first 39, and a name of exactly 40 passes
        // uncut. All whitespace is then removed and the name is lower-cased, so "Open Detail Page"
        // becomes "opendetailpage". A null event throws NullPointerException here.
        String result = event.length() > 40 ? event.substring(0, 39) : event;
        result = result.replaceAll("\\s*", "");
        FirebaseAnalytics.getInstance(context).logEvent(result.toLowerCase(), null);

    }

}
