/*
 * Tests the 3D layer wallpaper engine and its renderer without a GL context, by calling the
 * renderer's onSurfaceChanged and onDrawFrame with null GL objects. Layers are solid 40x80 PNGs
 * whose paths are stored as Gson JSON in WallpaperPrefs, along with the moving range and speed.
 * The tests cover the zoom and smoothing taken from the settings, the rotation sensor listener and
 * the scroll task across visibility, re-applying layers that must be split into tiles, and the
 * case with no sensor and no layers.
 */
package com.taldatec.wallpaper.texture3d;

import static com.taldatec.wallpaper.WallpaperEngines.png;
import static com.taldatec.wallpaper.WallpaperEngines.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.background.android.pictures.R;
import com.google.gson.Gson;
import com.taldatec.wallpaper.WallpaperEngines;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.prefs.WallpaperPrefs;
import wallpaper.render.TiledTexture;
import wallpaper.render.WallpaperRenderer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Wallpaper3DServiceTest {
    Context context = RuntimeEnvironment.getApplication();
    SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    SharedPreferences prefs;
    Wallpaper3DService.Wallpaper3DEngine engine;

    @Before
    public void setUp() throws Exception {
        // The prefs singleton is rebuilt for this test's application.
        WallpaperPrefs.instance = null;
        prefs = WallpaperPrefs.getInstance(context).prefs;
        // the GL_MAX_TEXTURE_SIZE query of onSurfaceCreated cannot run on the host
        TiledTexture.maxTextureSize = 2048;
        engine = (Wallpaper3DService.Wallpaper3DEngine) WallpaperEngines.create(Wallpaper3DService.class);
    }

    @After
    public void tearDown() {
        // Destroyed after each test so that its sensor listener and scroll task do not run into
        // the next test.
        engine.onDestroy();
    }

    /** One GL frame after the surface got its size. */
    static void frame(WallpaperRenderer renderer) {
        // 40x80 matches the layer PNGs, so one texture holds a layer at the default 2048 limit.
        renderer.onSurfaceChanged(null, 40, 80);
        renderer.onDrawFrame(null);
    }

    @Test
    public void engineDrawsTheAppliedLayersWithTheSettingsAndTiltsWhileVisible() throws Exception {
        // Without a rotation vector sensor the engine only shows a toast, as the second test
        // checks.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        List<String> layers = Arrays.asList(png("l1", Color.RED, 40, 80), png("l2", Color.GREEN, 40, 80),
                png("l3", Color.BLUE, 40, 80));
        prefs.edit().putString("wallpaper_image_path_applied", new Gson().toJson(layers))
                .putInt("moving_range", 50).putInt("moving_speed", 21).commit();
        engine.onCreate(engine.getSurfaceHolder());
        Wallpaper3DManager manager = engine.manager;
        WallpaperRenderer renderer = manager.renderer;
        // Range 50 gives 0.03 + 0.003 * 50 = 0.18.
        assertEquals(0.03f + 0.003f * 50, renderer.zoom, 1e-6f);
        assertEquals(2f, renderer.smoothing, 1e-6f);

        show(engine, true);
        assertTrue(shadowOf(sensors).hasListener(manager.sensorListener));
        frame(renderer);
        assertEquals(layers, renderer.wallpaperPaths);
        assertEquals(3, renderer.textures.length);
        // Checks the last of the three, so all three layers were loaded in this one frame.
        assertTrue(renderer.textures[2].loaded);
        assertFalse(renderer.scrollTask.isDone());

        show(engine, false);
        assertFalse(shadowOf(sensors).hasListener(manager.sensorListener));
        assertTrue(renderer.scrollTask.isCancelled());
        show(engine, true);
        assertFalse(renderer.scrollTask.isDone());

        // re-applied: the GL thread drops the old paths, the next frame loads the new ones, in
        // tiles when the layer is larger than a texture may be
        TiledTexture.maxTextureSize = 32;
        List<String> single = Arrays.asList(png("one", Color.RED, 40, 80));
        prefs.edit().putString("wallpaper_image_path_applied", new Gson().toJson(single)).commit();
        // Waits up to about 5 s for the pref change to clear the paths, since that happens off the
        // test thread.
        for (int i = 0; i < 500 && renderer.wallpaperPaths != null; i++) {
            Thread.sleep(10);
        }
        renderer.onDrawFrame(null);
        assertEquals(single, renderer.wallpaperPaths);
        assertEquals(1, renderer.textures.length);
        assertEquals(2 * 3, renderer.textures[0].textureIds.length);
        // The expected zoom after the re-apply is 0.03 + 0.003 * 125 = 0.405.
        assertEquals(0.03f + 0.003f * 125, renderer.zoom, 1e-6f);
    }

    @Test
    public void withoutSensorOrLayersNothingIsRegisteredOrLoaded() {
        engine.onCreate(engine.getSurfaceHolder());
        assertEquals(context.getString(R.string.rotation_sensor_not_support), ShadowToast.getTextOfLatestToast());
        show(engine, true);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        WallpaperRenderer renderer = engine.manager.renderer;
        frame(renderer);
        assertTrue(renderer.wallpaperPaths.isEmpty());
        assertNull(renderer.textures);
        assertTrue(renderer.needsReload);
        // The expected zoom here is 0.03 + 0.003 * 10 = 0.06.
        assertEquals(0.03f + 0.003f * 10, renderer.zoom, 1e-6f);
    }
}
