package app.lighting;

import androidx.recyclerview.widget.RecyclerView;

import app.tracking.AnalyticsTracker;

public class PageSlideScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The fragment argument is not stored.
     */
    public PageSlideScrollListener(BaseListFragment baseListFragment) {
    }

    // Reports a slide each time scrolling comes to rest.
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The dragging and settling states send nothing.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        AnalyticsTracker.getInstance().trackEvent("feed_page_slide");
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
