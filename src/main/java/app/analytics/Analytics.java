/*
 * Sends one event to both trackers in a single call, and wraps a StringBuilder constructor.
 */
package app.analytics;

import app.tracking.AnalyticsTracker;
import app.tracking.EventTracker;

/**
 * One entry for events that go to both trackers.
 */
public class Analytics {

    /**
     * The two names may differ: EventTracker gets the first and AnalyticsTracker gets the second.
     */
    public static void logEvent(String firebaseEvent, String facebookEvent) {
        EventTracker.getInstance().trackEvent(firebaseEvent);
        AnalyticsTracker.getInstance().trackEvent(facebookEvent);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
