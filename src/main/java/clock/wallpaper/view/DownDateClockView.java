/*
 * Adds the weekday and the day of month below the dial centre, read from the calendar that onDraw
 * has just set to the current time.
 */
package clock.wallpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

import java.util.Calendar;

public class DownDateClockView extends CommonClockView {

    public DownDateClockView(Context context, ClockWallpaperItem item) {
        super(context, item);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String week = "";
        // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, so every value it returns maps to
        // a label.
        switch (dayOfWeek) {
            case 1:
                week = "SUN";
                break;
            case 2:
                week = "MON";
                break;
            case 3:
                week = "TUE";
                break;
            case 4:
                week = "WED";
                break;
            case 5:
                week = "THU";
                break;
            case 6:
                week = "FRI";
                break;
            case 7:
                week = "SAT";
                break;
        }
        paint.setTextSize(clockItem.getFont_size());

        canvas.save();

        float textCenterX = dialXRatio * width;
        float textCenterY = dialYRatio * height;
        canvas.translate(textCenterX, textCenterY);

        Rect bounds = new Rect();
        paint.getTextBounds(week, 0, week.length(), bounds);
        // bounds.width() / 2 is integer division before scaling, so a 75-pixel word starts 37 ×
        // scale left of centre.
        float textx = -bounds.width() / 2 * scale;
        // The weekday baseline sits number_distance × scale below the dial centre, plus its text
        // height and 7 pixels.
        float texty = clockItem.getNumber_distance() * scale + bounds.height() + 7;
        canvas.drawText(week, textx, texty, paint);


        Rect rect = new Rect();
        // The day number is drawn 10 units larger, one text height plus 14 pixels below the
        // weekday baseline; the paint keeps this size afterwards.
        paint.setTextSize(clockItem.getFont_size() + 10);
        String text = String.format("%02d", dayOfMonth);
        paint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, -rect.width() / 2 * scale, texty + rect.height() + 14, paint);

        canvas.restore();
    }
}
