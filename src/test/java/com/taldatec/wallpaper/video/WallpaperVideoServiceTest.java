/*
 * Tests that the video wallpaper engine plays the applied video, looping, while it is visible.
 * Playback is checked through the MediaPlayer shadow. Both video paths are registered with the
 * shadow in setUp so that they can be prepared. Hiding pauses, showing starts again and destroying
 * releases the player. Storing a new applied path in WallpaperPrefs switches the video while the
 * engine runs, and it stays paused when the engine is hidden.
 */
package com.taldatec.wallpaper.video;

import static com.taldatec.wallpaper.WallpaperEngines.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.taldatec.wallpaper.WallpaperEngines;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import app.prefs.WallpaperPrefs;

@RunWith(RobolectricTestRunner.class)
public class WallpaperVideoServiceTest {
    SharedPreferences prefs;
    WallpaperVideoService.VideoEngine engine;

    @Before
    public void setUp() throws Exception {
        WallpaperPrefs.instance = null;
        prefs = WallpaperPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs;
        // Each path gets a duration of 1000 ms and a preparation delay of 0, so preparing
        // completes at once without looper time.
        for (String video : new String[]{"/videos/a.mp4", "/videos/b.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        engine = (WallpaperVideoService.VideoEngine) WallpaperEngines.create(WallpaperVideoService.class);
    }

    /**
     * Reads the engine's current player on each call, because applying a video may replace it.
     */
    ShadowMediaPlayer player() {
        return shadowOf(engine.videoManager.mediaPlayer);
    }

    @Test
    public void engineLoopsTheAppliedVideoWhileVisible() {
        // Both a preview and an applied path are stored; the engine is expected to play the
        // applied one.
        prefs.edit().putString("wallpaper_media_path_preview", "/videos/b.mp4")
                .putString("wallpaper_media_path_applied", "/videos/a.mp4").commit();
        engine.onCreate(engine.getSurfaceHolder());
        show(engine, true);

        assertEquals(DataSource.toDataSource("/videos/a.mp4"), player().getDataSource());
        assertEquals(State.STARTED, player().getState());
        assertTrue(engine.videoManager.mediaPlayer.isLooping());

        show(engine, false);
        assertEquals(State.PAUSED, player().getState());
        show(engine, true);
        assertEquals(State.STARTED, player().getState());

        // The player is kept before onDestroy, so its shadow can still be checked if the field is
        // cleared.
        MediaPlayer player = engine.videoManager.mediaPlayer;
        engine.onDestroy();
        assertEquals(State.END, shadowOf(player).getState());
    }

    @Test
    public void withNothingAppliedNothingPlaysUntilAVideoIsApplied() {
        engine.onCreate(engine.getSurfaceHolder());
        show(engine, false);
        show(engine, true);
        assertNull(engine.videoManager.mediaPlayer);

        prefs.edit().putString("wallpaper_media_path_applied", "/videos/a.mp4").commit();
        // Checked right after commit with no looper idle, so the pref change must start playback
        // on its own.
        assertEquals(State.STARTED, player().getState());

        // re-applied while hidden: the new video is ready, paused until shown
        show(engine, false);
        prefs.edit().putString("wallpaper_media_path_applied", "/videos/b.mp4").commit();
        assertEquals(DataSource.toDataSource("/videos/b.mp4"), player().getDataSource());
        assertEquals(State.PAUSED, player().getState());
    }
}
