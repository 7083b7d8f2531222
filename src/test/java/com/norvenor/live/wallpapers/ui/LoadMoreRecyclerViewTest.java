/*
 * Tests LoadMoreRecyclerView with a fixed grid that is measured and laid out by hand at 300x300
 * px. A counter records each load-more request as the list is driven to its end with scrollBy. The
 * tests check when a request is made or held back (a page in flight, all loaded, a failed page)
 * and that ad rows span the whole line.
 */
package com.norvenor.live.wallpapers.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerViewTest {

    /**
     * Counts load-more requests; JUnit makes a new test instance per test, so it starts at 0 each
     * time.
     */
    private int loads;

    /** 30 rows of 50px in 3 columns; every 4th row is an ad (view type 1003). */
    private LoadMoreRecyclerView list() {
        // Setting the list as the activity's content attaches it to a window before the manual
        // measure and layout below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity, null);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                // Positions 3, 7, 11 and so on up to 27 are ads: 7 of the 30 rows.
                return position % 4 == 3 ? 1003 : 1;
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        list.setOnLoadMoreListener(() -> loads++);
        list.setAutoLoadMoreEnable(true);
        activity.setContentView(list);
        // Measured and laid out by hand so the list has children to scroll; the content is far
        // taller than 300 px, so it can move.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        return list;
    }

    private static void scrollToEnd(LoadMoreRecyclerView list) {
        // Moves up a little first, so the next scroll travels down again even when the list
        // already sits at its end.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
    }

    @Test
    public void asksForMoreAtTheLastRowOnlyWhenIdle() {
        LoadMoreRecyclerView list = list();
        assertEquals(0, loads);

        scrollToEnd(list);
        assertEquals(1, loads);
        scrollToEnd(list);
        assertEquals("not while a page loads", 1, loads);

        // 0 items loaded, then the all-loaded flag: the test expects this to end the request in
        // flight and still block the next one.
        list.onPageLoaded(0);
        list.setHasLoadAll(true);
        scrollToEnd(list);
        assertEquals("not when all is loaded", 1, loads);

        list.setHasLoadAll(false);
        list.setLoadError(true);
        scrollToEnd(list);
        assertEquals("not after a failed page", 1, loads);

        // A page of 20 items is expected to clear the error and let the next scroll at the end ask
        // again.
        list.onPageLoaded(20);
        scrollToEnd(list);
        assertEquals(2, loads);
    }

    @Test
    public void adRowsTakeTheWholeLine() {
        GridLayoutManager grid = (GridLayoutManager) list().getLayoutManager();

        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(2));
        // Position 2 is an ordinary item and takes 1 of the 3 columns; position 3 is type 1003 and
        // takes all 3.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(3));
    }
}
