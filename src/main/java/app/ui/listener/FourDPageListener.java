/*
 * Logs an analytics event each time the main pager settles on a page, with its own event name for
 * each of positions 0 to 4; other positions log nothing. The activity passed in is not kept, and
 * scroll callbacks are ignored.
 */
package app.ui.listener;

import androidx.viewpager.widget.ViewPager;

import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;

import app.tracking.EventTracker;

public class FourDPageListener implements ViewPager.OnPageChangeListener {
    public FourDPageListener(FourDActivity activity) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        EventTracker tracker = EventTracker.getInstance();
        // Positions follow the same order as the tags TabClickListener reads: position 1 logs
        // three_d_show here and three_d_click there.
        switch (position) {
            case 0:
                tracker.trackEvent("cate_show");
                break;
            case 1:
                tracker.trackEvent("three_d_show");
                break;
            case 2:
                tracker.trackEvent("live_show");
                break;
            case 3:
                tracker.trackEvent("fourk_show");
                break;
            case 4:
                tracker.trackEvent("clock_show");
                break;
        }
    }
}
