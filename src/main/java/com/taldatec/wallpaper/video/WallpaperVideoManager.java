package com.taldatec.wallpaper.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.taldatec.wallpaper.BaseWallpaperManager;

import app.prefs.WallpaperPrefs;

/**
 * Plays a wallpaper video, looping and muted, on a surface holder: the preview's path
 * (wallpaper_media_path_preview) in the preview screen, else the applied one
 * (wallpaper_media_path_applied). The surface may come after playVideo; it is attached then.
 */
public class WallpaperVideoManager extends BaseWallpaperManager implements SurfaceHolder.Callback {
    public static final String TAG = "WallpaperVideoManager";
    public final boolean isPreview;
    public final SurfaceHolder holder;
    /**
     * Created by playVideo when null.
     */
    public MediaPlayer mediaPlayer;
    public boolean prepared;

    public WallpaperVideoManager(Context context, boolean isPreview, SurfaceHolder holder) {
        this.context = context;
        this.isPreview = isPreview;
        this.holder = holder;
        // The callback stays registered until release removes it.
        holder.addCallback(this);
    }

    public String getVideoPath() {
        String key = isPreview ? "wallpaper_media_path_preview" : "wallpaper_media_path_applied";
        return WallpaperPrefs.getInstance(context).prefs.getString(key, "");
    }

    /**
     * (Re)starts the player on the path in the preferences; nothing plays when it is empty or
     * cannot be opened.
     */
    public void playVideo() {
        String path = getVideoPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Cleared before reset, so pause and resume leave the player alone if this attempt fails.
        prepared = false;
        try {
            // reset returns a reused player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // Without a valid surface yet, playback starts with no output. surfaceCreated attaches
            // the surface later.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                mediaPlayer.setSurface(holder.getSurface());
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0f, 0f);
            // A synchronous prepare blocks the calling thread until the source is opened.
            mediaPlayer.prepare();
            prepared = true;
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + path, e);
        }
    }

    public void pause() {
        // prepared is only true while a player exists, so it also guards against a null
        // mediaPlayer.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void release() {
        // Removed first, so no surface callback reaches the player being released.
        holder.removeCallback(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Detaches before the surface goes away. The player keeps running without output until
            // a new surface arrives.
            mediaPlayer.setSurface(null);
        }
    }
}
