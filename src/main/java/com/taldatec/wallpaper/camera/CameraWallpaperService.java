package com.taldatec.wallpaper.camera;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import app.prefs.WallpaperPrefs;

/**
 * Live wallpaper showing the camera preview: the back camera ("transparent" screen) or the front
 * one (mirror), as chosen in the camera preview screen, which saves the choice under FACING_KEY.
 * The camera is held only while the wallpaper is visible.
 */
public class CameraWallpaperService extends WallpaperService {
    public static final String TAG = "CameraWallpaperService";
    /**
     * Int pref: Camera.CameraInfo.CAMERA_FACING_BACK (default) or CAMERA_FACING_FRONT.
     */
    public static final String FACING_KEY = "camera_wallpaper_facing";

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine();
    }

    public class CameraEngine extends Engine {
        public Camera camera;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                openCamera();
            } else {
                releaseCamera();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The preview must leave the surface before the engine lets the surface go.
            releaseCamera();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            releaseCamera();
            super.onDestroy();
        }

        /**
         * Opens the first camera facing the chosen way and starts its preview on the wallpaper's
         * surface (portrait; the front image mirrored); without it, or without the CAMERA
         * permission, the wallpaper stays blank.
         */
        public void openCamera() {
            // Visibility can turn on several times in a row. This guard keeps a held camera from
            // being opened a second time, which Camera.open would refuse.
            if (camera != null) {
                return;
            }
            int facing = WallpaperPrefs.getInstance(CameraWallpaperService.this).prefs
                    .getInt(FACING_KEY, Camera.CameraInfo.CAMERA_FACING_BACK);
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Only the first camera with the chosen facing is tried. If it fails to open, the loop
            // returns without trying another.
            for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing != facing) {
                    continue;
                }
                try {
                    camera = Camera.open(id);
                    // The front camera's image is mirrored, so its rotation is inverted.
                    // Orientation 270 gives (360 - 270) % 360 = 90, and 0 stays 0. The back camera
                    // uses its orientation as is.
                    camera.setDisplayOrientation(facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                            ? (360 - info.orientation) % 360 : info.orientation);
                    camera.setPreviewDisplay(getSurfaceHolder());
                    camera.startPreview();
                } catch (Exception e) {
                    Log.e(TAG, "cannot open camera " + id, e);
                    // Drops a half-opened camera so a later visibility change can try again.
                    releaseCamera();
                }
                return;
            }
        }

        public void releaseCamera() {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
