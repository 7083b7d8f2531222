/*
 * Logs an event named for the clicked tab, then selects the tab this listener was built for.
 * Positions outside 0 to 4 log nothing but still select the tab.
 */
package app.ui.listener;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import app.tracking.EventTracker;

public final class TabClickListener implements View.OnClickListener {
    public final TabLayout.Tab tab;

    public TabClickListener(TabLayout.Tab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(View it) {
        // The tag must hold an Integer; a missing tag makes the unboxing throw before the tab is
        // selected.
        int pos = (Integer) it.getTag();
        EventTracker tracker = EventTracker.getInstance();
        switch(pos) {
            case 0:
                tracker.trackEvent("cate_click");
                break;
            case 1:
                tracker.trackEvent("three_d_click");
                break;
            case 2:
                tracker.trackEvent("live_click");
                break;
            case 3:
                tracker.trackEvent("fourk_click");
                break;
            case 4:
                tracker.trackEvent("clock_click");
        }

        this.tab.select();
    }
}
