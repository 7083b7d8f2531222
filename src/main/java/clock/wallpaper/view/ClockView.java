/*
 * Base for the clock views: it holds the five layer bitmaps that subclasses load, the calendar and
 * one white anti-aliased paint reused on every frame, and the view size. Subclasses size
 * themselves through setViewSize and resize their layers with scaleBitmap.
 */
package clock.wallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;

public class ClockView extends View {
    public Bitmap bgBitmap;
    public Bitmap dialBitmap;
    public Bitmap secBitmap;
    public Bitmap hourBitmap;
    public Bitmap minBitmap;
    public Calendar calendar;
    public Paint paint;
    public int width;
    public int height;

    public ClockView(Context context) {
        super(context);
        calendar = Calendar.getInstance();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    /**
     * Multiplies both sides by ratio and truncates them. If either side truncates to 0 (ratio
     * 0.001 on a 500-pixel bitmap gives 0), it returns null instead of a bitmap.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, double ratio) {
        int newWidth = (int) (ratio * bitmap.getWidth());
        int newHeight = (int) (ratio * bitmap.getHeight());

        if(newWidth == 0 || newHeight == 0) return null;

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    public void setViewSize(int w, int h) {
        // The base view has no sizing logic; subclasses override this.
        throw null;
    }

}
