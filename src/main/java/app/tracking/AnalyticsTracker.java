/*
 * Forwards app events to the Facebook AppEventsLogger held in a static field, through a lazily
 * created shared instance. Each method returns without effect while logger is null. Otherwise it
 * builds any parameters in a Bundle and logs inside a try block, so a failing logger call never
 * reaches the caller.
 */
package app.tracking;

import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

public class AnalyticsTracker {

    public static AnalyticsTracker instance = null;
    public static AppEventsLogger logger = null;

    public static AnalyticsTracker getInstance() {

        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

        /**
         * This does nothing while the static logger is null; MyApp.onCreate assigns it.
         */
        public void trackEvent(String event) {
    	if (logger == null) {
            return ;
    	}
        try {
            logger.logEvent(event);
        } catch (Exception e) {}
        // This debug line is written after the logEvent attempt even when that call threw, because
        // the empty catch drops the exception.
        Log.d("FacebookTracker", "track " + event);
    }

    public void trackAchievement(String acheievement) {
        if (logger == null) {
            return ;
        }
        try {
            Bundle parameters = new Bundle();
            // The achievement text travels as the fb_description parameter of the standard
            // achievement-unlocked event.
            parameters.putString("fb_description", acheievement);
            logger.logEvent("fb_mobile_achievement_unlocked" , parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void trackContentView(String content) {
        if (logger == null) {
            return;
        }
        try {
            Bundle params = new Bundle();
            params.putString("fb_content_type", "product");
            params.putString("fb_content", content);
            params.putString("fb_content_id", "a");
            params.putString("fb_currency", "USD");
            // Each content view is logged with a value of 1.0 in USD and a fixed content type and
            // id; only fb_content changes between calls.
            logger.logEvent("fb_mobile_content_view",
                    1.0,
                    params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
