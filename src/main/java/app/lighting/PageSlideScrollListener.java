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
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        // 0 is RecyclerView.SCROLL_STATE_IDLE; the dragging and settling states send nothing.
        if (i != 0) {
            return;
        }
        AnalyticsTracker.getInstance().trackEvent("feed_page_slide");
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
    }
}
