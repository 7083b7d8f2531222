/*
 * Adds the two-digit day of month to the right of the view's horizontal centre, level with the
 * dial centre.
 */
package clock.wallpaper.view;

import android.content.Context;
import android.graphics.Canvas;

import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

import java.util.Calendar;

public class RightDateClockView extends CommonClockView {

    public RightDateClockView(Context context, ClockWallpaperItem item) {
        super(context, item);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        paint.setTextSize(clockItem.getFont_size());

        canvas.save();
        canvas.translate(width / 2, dialYRatio * height);
        // Offsets from that origin grow with the dial scale, so the date moves outward as the dial
        // is drawn larger.
        float textx = clockItem.getNumber_distance() * scale;
        float texty = clockItem.getFont_size()/2 * scale;
        canvas.drawText(String.format("%02d", dayOfMonth), textx, texty, paint);
        canvas.restore();
    }
}
