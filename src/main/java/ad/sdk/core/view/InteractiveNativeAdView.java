/*
 * Fills in the touch hooks of the base view by forwarding to a handler and an interceptor, either
 * of which can be set at any time.
 */
package ad.sdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ad.api.TouchHandler;
import ad.api.TouchInterceptor;

public class InteractiveNativeAdView extends AbstractNativeAdView {
    public TouchHandler touchHandler;
    public TouchInterceptor interceptor;

    public InteractiveNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchTouch(MotionEvent event) {
        // With no handler, touches are dropped silently.
        if (touchHandler != null) {
            touchHandler.dispatchTouch(event);
        }
    }

    @Override
    public boolean interceptTouch(MotionEvent event) {
        // With no interceptor nothing is ever stolen, so children keep every gesture.
        return interceptor != null && interceptor.interceptTouch(event);
    }

    public void setHandler(TouchHandler handler) {
        this.touchHandler = handler;
    }

    public void setInterceptor(TouchInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
