/*
 * A FrameLayout that caps its height: when maxHeight is positive and the parent offers more, the
 * height spec shrinks to maxHeight with its mode kept.
 */
package ad.mobo.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/*
 * 自定义布局，重写
 */
public class ContentLayout extends FrameLayout {

    /*
     * 最大高度
     */
    public int maxHeight = -1;

    /*
     * 布局类
     */
    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //最大高度是否为空，从而重新测量自身高度
        if (maxHeight > 0) {
            int thisHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Example: with maxHeight 300, an offered 500 becomes 300, and an offered 200 passes
            // unchanged.
            if (thisHeight > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                        MeasureSpec.getMode(heightMeasureSpec));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
