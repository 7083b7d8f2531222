package com.taldatec.wallpaper.texture3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

import java.util.concurrent.TimeUnit;

import app.prefs.WallpaperPrefs;
import wallpaper.render.RotationSensorListener;
import wallpaper.render.WallpaperRenderer;

/**
 * Runs the 3D parallax wallpaper on a GL ES 2 surface: the renderer draws the layers, the
 * rotation sensor tilts them while visible and the scroll loop eases toward the tilt. Motion
 * range and speed come from the settings ("moving_range", "moving_speed"); the renderer reads
 * the layer paths from "wallpaper_image_path_applied" unless renderer.wallpaperPaths is set.
 */
public class Wallpaper3DManager implements RotationSensorListener.RotationTarget, WallpaperRenderer.RenderListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    public Context context;
    public WallpaperRenderer renderer;
    public GLSurfaceView glView;
    public RotationSensorListener sensorListener;
    public SharedPreferences prefs;
    public boolean visible;

    public Wallpaper3DManager(Context context, GLSurfaceView glView) {
        this.context = context;
        this.glView = glView;
        prefs = WallpaperPrefs.getInstance(context).prefs;
        renderer = new WallpaperRenderer(context, this);
        // The client version must be set before setRenderer, which starts the GL thread.
        // GLSurfaceView throws if the order is reversed.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(renderer);
        // Frames are drawn only when requested, so an idle wallpaper costs no GL time.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        sensorListener = new RotationSensorListener(context, this);
        applySettings();
        // Registered after setup, because the listener uses renderer and glView.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Range 10 (the default) gives zoom 0.06; speed 10 keeps the renderer's smoothing of 3, and
     * each step up follows the tilt faster (speed 100: 1.2), never overshooting (smoothing >= 1).
     */
    public void applySettings() {
        renderer.smoothing = 1 + 22f / (prefs.getInt("moving_speed", 10) + 1);
        renderer.updateZoom(prefs.getInt("moving_range", 10));
    }

    public void onResume() {
        visible = true;
        applySettings();
        glView.onResume();
        if (sensorListener.sensor != null) {
            sensorListener.sensorManager.registerListener(sensorListener, sensorListener.sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        // Until the textures are in, there is nothing to scroll. onTexturesLoaded starts the
        // scroll then, if the wallpaper is still visible.
        if (renderer.textures != null) {
            startScroll();
        }
    }

    public void onPause() {
        visible = false;
        sensorListener.sensorManager.unregisterListener(sensorListener);
        renderer.cancelScroll();
        glView.onPause();
    }

    public void onDestroy() {
        // onPause first stops the sensor and cancels the scroll, so no task is left running on the
        // scheduler being shut down.
        onPause();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        renderer.scheduler.shutdownNow();
    }

    public void startScroll() {
        // Cancelling first keeps a single scroll task, since both onResume and onTexturesLoaded
        // call this. A period of 16 ms gives about 62 ticks a second.
        renderer.cancelScroll();
        renderer.scrollTask = renderer.scheduler.scheduleAtFixedRate(renderer.scrollRunnable, 0, 16, TimeUnit.MILLISECONDS);
    }

    /**
     * GL thread: the layers are in; the zoom is applied again now that their count is known.
     */
    @Override
    public void onTexturesLoaded() {
        applySettings();
        if (visible) {
            startScroll();
        }
    }

    @Override
    public void requestRender() {
        glView.requestRender();
    }

    /**
     * A re-applied wallpaper: the renderer reads the new paths on its next frame.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("wallpaper_image_path_applied".equals(key)) {
            // These fields are renderer state, so they are changed on the GL thread. requestRender
            // then wakes the when-dirty renderer so it reloads on that frame.
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.wallpaperPaths = null;
                    renderer.needsReload = true;
                }
            });
            glView.requestRender();
        }
    }

    /**
     * What hosts the manager in a preview screen.
     */
    public interface RenderHost {
    }
}
