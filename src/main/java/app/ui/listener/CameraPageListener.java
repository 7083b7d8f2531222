/*
 * Shows or hides the camera preview's left and right arrows as the pager scrolls, for three pages:
 * the left arrow hides on the first page and the right arrow on the last. Only onPageScrolled
 * acts.
 */
package app.ui.listener;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norvenor.live.wallpapers.fourdwallpaper.CameraPreviewActivity;

public class CameraPageListener implements ViewPager.OnPageChangeListener {

    public final CameraPreviewActivity activity;

    public CameraPageListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost visible page, so while swiping from page 1 back to 0 it is
        // already 0 and the arrow hides mid-swipe.
        if (position == 0) {
            activity.leftArrow.setVisibility(View.GONE);

        } else if (position == 1) {
            activity.leftArrow.setVisibility(View.VISIBLE);
            activity.rightArrow.setVisibility(View.VISIBLE);

        } else if (position == 2) {
            activity.rightArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }
}
