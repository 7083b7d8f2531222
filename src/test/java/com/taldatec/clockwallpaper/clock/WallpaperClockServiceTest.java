/*
 * Tests the clock wallpaper engine by drawing into a 200x400 bitmap through a proxy SurfaceHolder
 * whose lockCanvas calls are counted. Each test resets the controller's static current item and
 * creates a new engine, as a fresh process would. A clock item built from solid-colour PNGs is
 * saved and applied through ClockWallpaperController. The engine is then started and the main
 * looper idled so that frames are drawn. Pixels are checked for the red background and the blue
 * dial, and the lock count shows whether the draw loop still runs.
 */
package com.taldatec.clockwallpaper.clock;

import static com.taldatec.wallpaper.WallpaperEngines.png;
import static com.taldatec.wallpaper.WallpaperEngines.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.taldatec.wallpaper.WallpaperEngines;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import clock.wallpaper.view.ClockWallpaperController;
import clock.wallpaper.view.DownDateClockView;
import clock.wallpaper.view.NativeClockView;
import clock.wallpaper.view.RightDateClockView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperClockServiceTest {
    final Bitmap screen = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
    /**
     * An array so the holder's lambda can raise the count that the tests read.
     */
    final int[] locks = {0};
    final SurfaceHolder holder = WallpaperEngines.holder(screen, locks);
    WallpaperClockService.ClockEngine engine;

    @Before
    public void processStart() throws Exception {
        // A static value survives between tests in one JVM, so it is cleared to start each test
        // with nothing applied.
        ClockWallpaperController.currentItem = null;
        engine = (WallpaperClockService.ClockEngine) WallpaperEngines.create(WallpaperClockService.class);
    }

    static ClockWallpaperItem item(String type) throws Exception {
        // Built from an empty Parcel; every field the clock draws with is set below.
        ClockWallpaperItem item = new ClockWallpaperItem(android.os.Parcel.obtain());
        item.setType(type);
        item.setClock_size(20);
        item.setFont_size(20);
        item.setNumber_distance(10);
        item.setClock_dial_left(100);
        item.setClock_dial_right(100);
        item.setClock_dial_top(100);
        item.setClock_dial_bottom(100);
        NativeClockPath path = new NativeClockPath();
        // Red background, blue dial and green hands, so any pixel tells which layer was drawn last
        // there.
        path.setBgPath(png("bg", Color.RED, 10, 20));
        path.setClockdialPath(png("dial", Color.BLUE, 20, 20));
        path.setHourPath(png("hour", Color.GREEN, 4, 10));
        path.setMinPath(png("min", Color.GREEN, 4, 10));
        path.setSecPath(png("sec", Color.GREEN, 4, 10));
        item.setNativeClockPath(path);
        return item;
    }

    /**
     * onCreate, then a 200x400 surface and visibility, in the order the system reports them; 100
     * ms of looper time lets the first frames be drawn.
     */
    void start() {
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, 200, 400);
        show(engine, true);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void engineDrawsTheAppliedClockReadBackFromThePrefAfterARestart() throws Exception {
        new ClockWallpaperController(RuntimeEnvironment.getApplication(), true).saveAndApply(item("common"));
        // Cleared after saving, so the engine has to read the item back from the saved pref.
        ClockWallpaperController.currentItem = null;

        start();

        assertEquals(Color.RED, screen.getPixel(0, 0));
        // dial (20 px at scale 2) centred on (100, 200), hands over its middle
        assertEquals(Color.BLUE, screen.getPixel(85, 185));
    }

    @Test
    public void reApplyRebuildsTheRunningClockForEachType() throws Exception {
        ClockWallpaperController controller = new ClockWallpaperController(RuntimeEnvironment.getApplication(), true);
        controller.saveAndApply(item("common"));
        start();
        for (Object[] type : new Object[][]{{"native", NativeClockView.class},
                {"right_date", RightDateClockView.class}, {"down_date", DownDateClockView.class}}) {
            // Erased before each apply, so a blue pixel can only come from a frame drawn after
            // this apply.
            screen.eraseColor(Color.TRANSPARENT);
            controller.saveAndApply(item((String) type[0]));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals(type[1], engine.renderer.clockView.getClass());
            assertEquals(Color.BLUE, screen.getPixel(85, 185));
        }

        // a background that cannot be loaded leaves it out; the dial is still drawn
        ClockWallpaperItem noBackground = item("common");
        noBackground.getNativeClockPath().setBgPath("/none.png");
        screen.eraseColor(Color.TRANSPARENT);
        controller.saveAndApply(noBackground);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Color.BLUE, screen.getPixel(85, 185));
    }

    @Test
    public void withNothingAppliedNothingIsDrawnAndADestroyedSurfaceStopsTheLoop() throws Exception {
        start();
        assertNull(engine.renderer.clockView);
        assertEquals(Color.TRANSPARENT, screen.getPixel(0, 0));

        engine.onSurfaceDestroyed(holder);
        // The lock count is read after the destroy; if it is unchanged after 500 ms of looper
        // time, no further frame was drawn.
        int locked = locks[0];
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(locked, locks[0]);
    }
}
