/*
 * Native ad view that tells its current display strategy to detach when the view is removed from
 * its window. A view with no strategy skips this.
 */
package ad.sdk.core.view;

import android.content.Context;
import android.util.AttributeSet;

import ad.request.AdController;

abstract public class NativeAdLoaderView extends InteractiveNativeAdView {
    public AdController loader;

    public NativeAdLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewAdapter != null) {
            viewAdapter.detach();
        }
    }
}
