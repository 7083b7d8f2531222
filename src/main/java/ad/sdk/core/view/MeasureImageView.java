/*
 * ImageView subclass whose onMeasure override only defers to ImageView's own measuring, leaving
 * sizes unchanged.
 */
package ad.sdk.core.view;

import android.content.Context;
import android.widget.ImageView;

public class MeasureImageView extends ImageView {
    public MeasureImageView(Context ctx) {
        super(ctx);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
