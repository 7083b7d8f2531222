package com.norvenor.live.wallpapers.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List that asks its listener for the next page when the last row scrolls into view, unless
 * auto-load is off, a page is already loading, everything is loaded or the last load failed.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public OnLoadMoreListener loadMoreListener;
    /**
     * Off by default, so no page is asked for until the owner enables it.
     */
    public boolean autoLoadMore = false;
    /**
     * Set when a page is asked for. Only onPageLoaded or setLoadError clears it; until then, no
     * further page is requested.
     */
    public boolean loading = false;
    public boolean hasLoadAll = false;
    public boolean loadError = false;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMore = enable;
    }

    public void setHasLoadAll(boolean loadAll) {
        hasLoadAll = loadAll;
    }

    /**
     * A failed page ends the loading state; no further page is asked for until one loads.
     */
    public void setLoadError(boolean error) {
        loadError = error;
        loading = false;
    }

    /**
     * A page of count items arrived (count may be 0): the loading state ends.
     */
    public void onPageLoaded(int count) {
        // hasLoadAll is left alone here; the caller decides when everything has loaded.
        loading = false;
        loadError = false;
    }

    public void notifyItemChanged(int position) {
        // Does nothing when no adapter is set.
        if (getAdapter() != null) {
            getAdapter().notifyItemChanged(position);
        }
    }

    /**
     * In a grid, rows other than wallpapers (view type 1 in BaseWallpaperAdapter), i.e. ad rows,
     * take the whole line.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Adapter adapter = getAdapter();
                    // Without an adapter every row takes one span. With 2 spans, an ad row takes
                    // 2.
                    return adapter != null && adapter.getItemViewType(position) != 1 ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layout = getLayoutManager();
        // An empty list never triggers a load. GridLayoutManager extends LinearLayoutManager, so
        // grids pass this check.
        if (!autoLoadMore || loading || hasLoadAll || loadError || loadMoreListener == null
                || !(layout instanceof LinearLayoutManager) || layout.getItemCount() == 0) {
            return;
        }
        // For example, with 20 items a load starts once position 19 is visible.
        if (((LinearLayoutManager) layout).findLastVisibleItemPosition() == layout.getItemCount() - 1) {
            // Set before calling the listener, so scroll events that arrive during the load do not
            // ask again.
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
