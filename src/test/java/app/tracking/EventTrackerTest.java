/*
 * Robolectric tests of event tracking that read each tracker's log lines through ShadowLog by tag.
 * One event sent through Analytics must reach both trackers: the Firebase one with a lowercased
 * name stripped of spaces, the other with the name unchanged. Long names are cut, and tracking
 * before a context is set throws IllegalStateException.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.analytics.Analytics;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void startedAppSendsEventsToBothTrackers() {
        Analytics.logEvent("Wallpaper Detail Show", "wallpaper_detail_show");

        assertEquals("event wallpaperdetailshow", logged("FirebaseAnalytics").get(0));
        assertEquals("event wallpaper_detail_show", logged("AppEventsLogger").get(0));
    }

    @Test
    public void longNamesKeepTheirFirst39Characters() {
        EventTracker.getInstance().trackEvent("lighting_wallpaper_thumbnail_show_Night Sky City");

        // The input's first 39 characters end exactly at "Night", so the cut falls before the
        // first space; lowercased, that gives the expected 39-character name.
        assertEquals("event lighting_wallpaper_thumbnail_show_night", logged("FirebaseAnalytics").get(0));
    }

    @Test
    public void eventsBeforeStartAreRefused() {
        EventTracker.context = null;

        assertThrows(IllegalStateException.class, () -> EventTracker.getInstance().trackEvent("x"));
    }
}
