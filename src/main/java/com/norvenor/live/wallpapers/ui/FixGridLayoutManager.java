/*
 * A GridLayoutManager that runs the normal child layout but catches and prints any Exception it
 * throws, so a failed layout pass does not propagate.
 */
package com.norvenor.live.wallpapers.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FixGridLayoutManager extends GridLayoutManager {

    /**
     * This is the constructor RecyclerView uses when the manager is named in XML.
     */
    public FixGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
