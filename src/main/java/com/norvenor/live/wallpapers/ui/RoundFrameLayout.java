/*
 * A FrameLayout that rounds each corner with its own radius. Children are drawn into an offscreen
 * layer. For each corner whose radius is above 0, the area between the corner and its quarter
 * circle is filled with a DST_OUT paint, which erases those pixels. Restoring the canvas then
 * composites the trimmed layer. Radii come from XML attributes; without attributes they stay 0 and
 * nothing is trimmed.
 */
package com.norvenor.live.wallpapers.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.background.android.pictures.R;

public class RoundFrameLayout extends FrameLayout {

    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    public Paint cornerPaint;
    public Paint layerPaint;

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout);
            // The radius at index 2 is the fallback for any corner whose own attribute is absent;
            // setting only it to 8dp rounds all four corners by 8dp.
            float defaultRadius = a.getDimension(2, 0);
            topLeftRadius = a.getDimension(3, defaultRadius);
            topRightRadius = a.getDimension(4, defaultRadius);
            bottomLeftRadius = a.getDimension(0, defaultRadius);
            bottomRightRadius = a.getDimension(1, defaultRadius);
            a.recycle();
        }
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps only the destination outside the drawn shape, so the white color matters
        // only through its full alpha.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        RectF layer = new RectF(0, 0, width, height);
        // The layer confines the erasing to this view's own drawing; without it, DST_OUT would
        // clear whatever was already on the canvas beneath. layerPaint has no xfermode, so the
        // layer is merged with normal blending.
        canvas.saveLayer(layer, layerPaint, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);

        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            // The arc belongs to the circle centered at (r, r) and runs from its top point (r, 0)
            // counterclockwise to its left point (0, r). Closing the path leaves only the sliver
            // between the arc and the corner.
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }

        if (topRightRadius > 0) {
            int drawableWidth = getWidth();
            Path path = new Path();
            path.moveTo(drawableWidth - topRightRadius, 0);
            path.lineTo(drawableWidth, 0);
            path.lineTo(drawableWidth, topRightRadius);
            // For center (w−r, r), the arc runs from (w, r) back to (w−r, 0), which joins the
            // path's current point.
            path.arcTo(new RectF(drawableWidth - topRightRadius * 2, 0, drawableWidth, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }

        if (bottomLeftRadius > 0) {
            int drawableHeight = getHeight();
            Path path = new Path();
            path.moveTo(0, drawableHeight - bottomLeftRadius);
            path.lineTo(0, drawableHeight);
            path.lineTo(bottomLeftRadius, drawableHeight);
            // For center (r, h−r), the arc runs from the bottom point (r, h) clockwise to the left
            // point (0, h−r).
            path.arcTo(new RectF(0, drawableHeight - bottomLeftRadius * 2, bottomLeftRadius * 2, drawableHeight), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }

        if (bottomRightRadius > 0) {
            int drawableHeight = getHeight();
            int drawableWidth = getWidth();
            Path path = new Path();
            path.moveTo(drawableWidth - bottomRightRadius, drawableHeight);
            path.lineTo(drawableWidth, drawableHeight);
            path.lineTo(drawableWidth, drawableHeight - bottomRightRadius);
            // For center (w−r, h−r), the arc runs from (w, h−r) clockwise to (w−r, h).
            path.arcTo(new RectF(drawableWidth - bottomRightRadius * 2, drawableHeight - bottomRightRadius * 2, drawableWidth, drawableHeight), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }

        // This pops the layer saved above and composites the children with the corners removed.
        canvas.restore();

    }
}
