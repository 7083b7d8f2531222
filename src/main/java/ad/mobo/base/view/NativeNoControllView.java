package ad.mobo.base.view;

import ad.sdk.core.view.NativeAdLoaderView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 * 无控制的原生视图
 */
public class NativeNoControllView extends NativeAdLoaderView {

    /*
     * 布局类
     */
    public NativeNoControllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never intercepts touches for the controller, and dispatchTouch ignores them, so
     * controller touch handling is switched off.
     */
    @Override
    public boolean interceptTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void dispatchTouch(MotionEvent event) {

    }
}
