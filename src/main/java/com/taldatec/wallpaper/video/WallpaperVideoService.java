/*
 * A live wallpaper engine that hands its surface holder to a WallpaperVideoManager, starts the
 * applied video when the engine is created, and pauses or resumes it with visibility. The engine
 * also listens on the WallpaperPrefs preferences, so a newly applied video path restarts playback
 * at once. If the wallpaper is hidden at that moment, the restarted player is paused right away.
 * onDestroy unregisters the listener and then releases the player.
 */
package com.taldatec.wallpaper.video;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.prefs.WallpaperPrefs;

/**
 * Live wallpaper that plays the applied video (wallpaper_media_path_applied), and the new one
 * when another video is applied while it runs.
 */
public class WallpaperVideoService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        public WallpaperVideoManager videoManager;
        public SharedPreferences prefs;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Also the picker's preview engine plays the applied path: it is written before the
            // picker opens.
            videoManager = new WallpaperVideoManager(WallpaperVideoService.this, false, surfaceHolder);
            videoManager.playVideo();
            prefs = WallpaperPrefs.getInstance(WallpaperVideoService.this).prefs;
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                videoManager.resume();
            } else {
                videoManager.pause();
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if ("wallpaper_media_path_applied".equals(key)) {
                videoManager.playVideo();
                // playVideo always ends by starting the player, so a change that arrives while the
                // wallpaper is hidden would otherwise play on a surface nobody sees.
                if (!isVisible()) {
                    videoManager.pause();
                }
            }
        }

        @Override
        public void onDestroy() {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            videoManager.release();
            super.onDestroy();
        }
    }
}
