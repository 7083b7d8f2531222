/*
 * Tests that the camera wallpaper engine opens a camera and previews it onto its own surface
 * holder only while visible, and releases it when hidden. Two cameras are registered with the
 * Camera shadow. The facing is chosen from WallpaperPrefs, with the back camera when nothing is
 * stored.
 */
package com.taldatec.wallpaper.camera;

import static com.taldatec.wallpaper.WallpaperEngines.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.taldatec.wallpaper.WallpaperEngines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import app.prefs.WallpaperPrefs;

@RunWith(RobolectricTestRunner.class)
public class CameraWallpaperServiceTest {

    /**
     * Registers a camera with the given facing and sensor orientation, which the engine reads
     * through Camera.getCameraInfo.
     */
    static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void engineShowsTheChosenCameraWhileVisible() throws Exception {
        // The prefs singleton is cleared so it is built again for this test's application.
        WallpaperPrefs.instance = null;
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        CameraWallpaperService.CameraEngine engine =
                (CameraWallpaperService.CameraEngine) WallpaperEngines.create(CameraWallpaperService.class);
        engine.onCreate(engine.getSurfaceHolder());

        // nothing chosen: the back camera
        show(engine, true);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera back = engine.camera;
        assertTrue(shadowOf(back).isPreviewing());
        assertSame(engine.getSurfaceHolder(), shadowOf(back).getPreviewDisplay());
        assertEquals(90, shadowOf(back).getDisplayOrientation());

        // Hiding is expected to release the camera and clear the field, so the next show opens a
        // new one.
        show(engine, false);
        assertNull(engine.camera);
        assertTrue(shadowOf(back).isReleased());

        WallpaperPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
                .putInt(CameraWallpaperService.FACING_KEY, Camera.CameraInfo.CAMERA_FACING_FRONT).commit();
        show(engine, true);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(engine.camera).isPreviewing());
        // The front camera's info says 270, and the test still expects a display orientation of
        // 90.
        assertEquals(90, shadowOf(engine.camera).getDisplayOrientation());
    }
}
