/*
 * Runs the clock as a live wallpaper. Each engine builds a ClockWallpaperController for its
 * surface and restores the applied item from a static field or a saved preference. It then
 * forwards surface size changes to the clock view, asks for a redraw when the wallpaper becomes
 * visible, and releases the controller when the surface is destroyed.
 */
package com.taldatec.clockwallpaper.clock;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.google.gson.Gson;

import clock.wallpaper.view.ClockView;
import clock.wallpaper.view.ClockWallpaperController;

public class WallpaperClockService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    public class ClockEngine extends Engine {
        /**
         * Assigned in onCreate, and the other callbacks use it without a null check, so they rely
         * on onCreate having run first.
         */
        public ClockWallpaperController renderer;

        public ClockEngine() {

        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            renderer = new ClockWallpaperController(getApplicationContext(), isPreview());
            renderer.surfaceHolder = surfaceHolder;
            ClockWallpaperItem currentItem = ClockWallpaperController.currentItem;
            // After a process restart the static item is gone: it is read back from the applied
            // preference. With no applied item, no view is created and size changes skip it.
            if (currentItem == null) {
                // The parsed item is also stored back in the static field, so later engines skip
                // the preference read.
                currentItem = ClockWallpaperController.currentItem = new Gson().fromJson(
                        renderer.prefs.getString("wallpaper_image_clock_applied", null), ClockWallpaperItem.class);
            }
            if (currentItem != null) {
                renderer.createView(currentItem);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The size is stored on the controller before the view check, so it is kept even when
            // no clock view exists yet.
            renderer.surfaceWidth = width;
            renderer.surfaceHeight = height;
            ClockView clockView = renderer.clockView;
            if (clockView != null) {
                clockView.setViewSize(width, height);
            }
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            renderer.release();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Only becoming visible triggers a redraw; turning invisible does nothing here.
            if (visible) {
                renderer.scheduleDraw();
            }
        }


    }
}
