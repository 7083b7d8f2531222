/*
 * Draws an analog clock from image layers: a background cropped to cover the view, a dial, and
 * hour, minute and second hands rotated about a dial centre placed by ratios taken from the item's
 * margins. applyItem loads the layers and ratios. setViewSize must run before drawing, to crop the
 * background and scale the dial and hands to the view width. onDraw then paints the layers and an
 * optional digital time, and finally calls the drawOverlay hook that subclasses fill with dates.
 */
package clock.wallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

import java.util.Calendar;
import java.util.Date;

import app.util.AppUtils;

public class CommonClockView extends ClockView {

    public boolean showNumTime = false;
    public boolean showAmPm = false;
    public int clockId = 0;
    public float dialYRatio = 0.5f;
    public float dialXRatio = 0.5f;
    public float scale = 1.0f;
    public ClockWallpaperItem clockItem;

    public CommonClockView(Context context, ClockWallpaperItem item) {
        super(context);
        applyItem(context, item);
    }

    public void applyItem(Context context, ClockWallpaperItem item) {
        clockItem = item;
        bgBitmap = AppUtils.loadBitmapFromPath(item.getNativeClockPath().getBgPath());
        dialBitmap = AppUtils.loadBitmapFromPath(item.getNativeClockPath().getClockdialPath());
        hourBitmap = AppUtils.loadBitmapFromPath(item.getNativeClockPath().getHourPath());
        minBitmap = AppUtils.loadBitmapFromPath(item.getNativeClockPath().getMinPath());
        secBitmap = AppUtils.loadBitmapFromPath(item.getNativeClockPath().getSecPath());
        showNumTime = item.isHasNumTime();
        showAmPm = item.isWithAMPM();
        clockId = item.getId();
        // Centre position as a share of the view: top 300 and bottom 900 give 0.25, a quarter of
        // the way down.
        dialYRatio = (float)item.getClock_dial_top() / (item.getClock_dial_top() + item.getClock_dial_bottom());
        dialXRatio = (float)item.getClock_dial_left() / (item.getClock_dial_left() + item.getClock_dial_right());
    }

    @Override
    public void setViewSize(int w, int h) {
        width = w;
        height = h;
        // Scale the background to cover the view, then crop it around the centre.
        if(w != 0 && h != 0 && bgBitmap != null && bgBitmap.getWidth() != 0) {
            double heightToWidth = (double) bgBitmap.getHeight() / bgBitmap.getWidth();
            int scaledHeight = (int) (heightToWidth * width);
            int scaledWidth = (int) (height / heightToWidth);
            // A taller background than the view keeps full width and crops top and bottom.
            // Example: view 1000x1500, bitmap heightToWidth=2, so it scales to 1000x2000 and the crop
            // starts 250 down.
            if(heightToWidth > ((double) height / width)) {
                if(scaledHeight > 0) {
                    if (width > 0) {
                        bgBitmap = Bitmap.createScaledBitmap(bgBitmap, width, scaledHeight, true);
                        bgBitmap = Bitmap.createBitmap(bgBitmap, 0, (scaledHeight - height) / 2, width, height);
                    }
                }
            } else {
                // A view taller than the background keeps full height and crops the sides: a
                // 1000x1500 view with a square bitmap scales it to 1500x1500, and the crop starts
                // 250 from the left.
                if(scaledWidth > 0) {
                    if (height > 0) {
                        bgBitmap = Bitmap.createScaledBitmap(bgBitmap, scaledWidth, height, true);
                        bgBitmap = Bitmap.createBitmap(bgBitmap, (scaledWidth - width) / 2, 0, width, height);
                    }
                }
            }
        }
        // The dial's on-screen width becomes width × clock_size / clock_dial_left. A 1080 view
        // with left 540, size 270 and a 400-pixel dial gives scale 540 / 400 = 1.35, applied to
        // all four dial layers so the hands stay in proportion.
        scale = (((float)width/((float)clockItem.getClock_dial_left()/clockItem.getClock_size()))/dialBitmap.getWidth());
        dialBitmap = scaleBitmap(dialBitmap, scale);
        hourBitmap = scaleBitmap(hourBitmap, scale);
        minBitmap = scaleBitmap(minBitmap, scale);
        secBitmap = scaleBitmap(secBitmap, scale);
    }

    public void drawOverlay(Canvas canvas) {

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any missing layer, for example one that scaleBitmap truncated to zero, skips the whole
        // frame, background included.
        if (dialBitmap == null || hourBitmap == null || minBitmap == null || secBitmap == null) return;
        // The calendar is refreshed once per frame, and drawOverlay reads the same instant from
        // it.
        calendar.setTime(new Date());
        float centerX = dialXRatio * width;
        float centerY = dialYRatio * height;

        if (bgBitmap != null) canvas.drawBitmap(bgBitmap, 0, 0, null);

        canvas.save();
        canvas.translate(centerX, centerY);
        // Each bitmap is offset by half its size so its centre sits on the translated origin,
        // which is also the pivot for the hand rotations below.
        canvas.drawBitmap(dialBitmap, -dialBitmap.getWidth() / 2, -dialBitmap.getHeight() / 2, paint);
        canvas.restore();

        float second = (float) calendar.get(Calendar.SECOND);
        float minute = (float) calendar.get(Calendar.MINUTE);
        float hourOfDay = (float) calendar.get(Calendar.HOUR_OF_DAY);

        float minuteAngle = minute / 60 * 360;
        float secondAngle = second / 60 * 360;

        // The hands move smoothly: the minute hand gains one degree every 10 seconds, and the hour
        // angle adds minuteAngle / 12. At 15:30 that is 180 / 12 + 15 / 12 × 360 = 465, the same
        // as 105 degrees, halfway between 3 and 4.
        float angleMinute = minuteAngle + secondAngle / 60;
        float angleHour = minuteAngle / 12 + hourOfDay / 12 * 360;

        centerX = dialXRatio * width;
        centerY = dialYRatio * height;

        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(angleHour);
        canvas.drawBitmap(hourBitmap, -hourBitmap.getWidth() / 2, -hourBitmap.getHeight() / 2, paint);
        canvas.restore();

        centerX = dialXRatio * width;
        centerY = dialYRatio * height;

        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(angleMinute);
        canvas.drawBitmap(minBitmap, -minBitmap.getWidth() / 2, -minBitmap.getHeight() / 2, paint);
        canvas.restore();

        centerX = dialXRatio * width;
        centerY = dialYRatio * height;

        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(secondAngle);
        canvas.drawBitmap(secBitmap, -secBitmap.getWidth() / 2, -secBitmap.getHeight() / 2, paint);
        canvas.restore();

        int hour = (int) hourOfDay;
        int minutes = (int) minute;

        if(showNumTime) {
            String  format = "%02d : %02d";
            String timeStr = String.format(format,hour, minutes);
            if(showAmPm) {
                if(hour < 12) {
                    // (hour + 11) % 12 + 1 is 1 to 12, so noon and midnight print as 12.
                    timeStr = String.format("%02d:%02d am",(hour + 11) % 12 + 1, minutes);
                } else {
                    // Afternoon hours map the same way: 13 prints as 01 pm.
                    timeStr = String.format("%02d:%02d pm",(hour + 11) % 12 + 1, minutes);
                }
            }
            canvas.save();

            float textCenterX = dialXRatio * width;
            float textCenterY = dialYRatio * height;
            canvas.translate(textCenterX, textCenterY);

            // The shared paint is changed here and not reset, so drawOverlay and later frames
            // start from the text size, style and stroke width this branch leaves.
            paint.setTextSize(60);

            Rect bounds = new Rect();
            paint.getTextBounds(timeStr, 0, timeStr.length(), bounds);
            if(clockId == 2) {
                float textx = -bounds.width() / 2 - 24;
                // The time sits 5/24 of the view width below the dial centre, in integer
                // arithmetic: a 1080-wide view puts the baseline 225 down. The outlined box adds
                // 24 pixels on each side and 16 above and below the text height.
                float texty = 5 * width / 24 - bounds.height() - 16;
                paint.setStrokeWidth(6.0f);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(textx, texty, textx + bounds.width() + 48, texty + bounds.height() + 32, bounds.height() / 2 + 24, bounds.height() / 2 + 16, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(10);
                canvas.drawText(timeStr, -bounds.width() / 2, 5 * width / 24, paint);
            } else {
                paint.setStrokeWidth(6.0f);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(timeStr, -bounds.width() / 2, 5 * width / 24, paint);
            }

            canvas.restore();
        }
        // Called last so overlays draw above the hands and the digital time.
        drawOverlay(canvas);
    }
}
