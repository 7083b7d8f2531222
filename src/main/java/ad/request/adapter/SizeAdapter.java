/*
 * Shrinks a frame's height to match its single ad view once that view has been measured.
 * adjustHeight posts work to the view's queue and reposts until both width and height are
 * positive, then only ever lowers the frame height, never raises it.
 */
package ad.request.adapter;

import ad.api.MediaSizeAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.request.util.AdRequestUtil;

public class SizeAdapter implements MediaSizeAdapter {
    public void adjustHeight(final FrameLayout frame, final View view) {
        final int childCount = frame.getChildCount();
        // Acts only when the frame holds exactly one child whose id equals the view's id; any
        // other layout just logs an error.
        if (childCount == 1 && frame.getChildAt(0).getId() == view.getId()) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    int viewHeight = view.getMeasuredHeight();
                    int viewWidth = view.getMeasuredWidth();
                    // retry until the view has been measured
                    if (viewWidth < 1 || viewHeight < 1) {
                        view.post(this);
                        return;
                    }
                    int frameHeight = frame.getMeasuredHeight();
                    // Example: a view measured at 250 in a frame measured at 400 sets the frame
                    // height to 250; a view measured at 400 leaves the frame alone.
                    if (viewHeight >= frameHeight) {
                        return;
                    } else {
                        ViewGroup.LayoutParams params = frame.getLayoutParams();
                        if (params == null) {
                            params = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                        }
                        params.height = viewHeight;
                        frame.setLayoutParams(params);
                    }
                }
            });
        } else {
            AdRequestUtil.logError("size-adapter", "adpter error state");
        }
    }
}
