/*
 * Tests the live-wallpaper preview end to end against StandIn's server. It fetches the first live
 * item, registers media info for the path the video will be downloaded to so ShadowMediaPlayer can
 * prepare it, opens LightingPreViewActivity, and waits until the set-wallpaper layout shows.
 * Applying must then store that path as the applied video, open the picker for
 * WallpaperVideoService, and set result code 101. WallpaperPrefs is reset before each test so no
 * earlier path is read.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static com.norvenor.live.wallpapers.fourdwallpaper.PreviewsTest.assertPickerFor;
import static com.norvenor.live.wallpapers.fourdwallpaper.PreviewsTest.page1;
import static com.norvenor.live.wallpapers.fourdwallpaper.PreviewsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.background.android.pictures.R;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.StandIn;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.taldatec.wallpaper.video.WallpaperVideoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.prefs.WallpaperPrefs;

/** The live preview. */
@RunWith(RobolectricTestRunner.class)
public class LightingPreViewActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        WallpaperPrefs.instance = null;
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void liveDownloadsPlaysAndAppliesTheVideo() throws Exception {
        LightingWallpaperItem.DataBean item = StandIn.answer(RetrofitNetwork.INSTANCE.getRequest().getLightingWallpaper(page1())).getData().get(0);
        String path = RuntimeEnvironment.getApplication().getExternalFilesDir("wallpaper_lighting") + "/" + item.getId() + "/wallpaper.mp4";
        // Without this entry ShadowMediaPlayer has no info for the data source, and the player
        // could not reach STARTED. A 1000 ms duration with no preparation delay lets prepare()
        // finish at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        LightingPreViewActivity activity = Robolectric.buildActivity(LightingPreViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LightingPreViewActivity.class)
                        .putExtra("wallpaper", item).putExtra("position", 0)).setup().get();
        until(() -> activity.setWallpaperLayout.getVisibility() == View.VISIBLE);
        assertTrue(new File(path).length() > 0);
        assertEquals(State.STARTED, shadowOf(activity.videoManager.mediaPlayer).getState());

        activity.findViewById(R.id.layout_set_wallpaper).performClick();
        assertEquals(path, WallpaperPrefs.getInstance(activity).prefs.getString("wallpaper_media_path_applied", ""));
        assertPickerFor(WallpaperVideoService.class);
        // 101 is the code MainScreenTest passes to FourDActivity.onActivityResult to trigger the
        // rating prompt after a wallpaper is applied.
        assertEquals(101, shadowOf(activity).getResultCode());
    }
}
