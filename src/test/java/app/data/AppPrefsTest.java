package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Before
    public void freshPrefs() {
        AppPrefs.instance = null;
    }

    @Test
    public void listsRoundTripUnderTheirOwnKeys() {
        AppPrefs prefs = AppPrefs.getInstance();
        assertNull(prefs.getThreeDLocalData());

        ThreeDWallpaperItem.DataBean threeD = new ThreeDWallpaperItem.DataBean();
        threeD.setId(7);
        threeD.setTitle("lake");
        prefs.saveThreeDLocalData(Collections.singletonList(threeD));
        FourKWallpaperItem.DataBean fourK = new FourKWallpaperItem.DataBean();
        fourK.setId(8);
        prefs.saveFourKLocalData(Arrays.asList(fourK, fourK));
        LightingWallpaperItem.DataBean lighting = new LightingWallpaperItem.DataBean();
        lighting.setId(9);
        prefs.saveLightingLocalData(Collections.singletonList(lighting));

        AppPrefs reread = new AppPrefs(com.norvenor.live.wallpapers.MyApp.instance);
        assertEquals("lake", reread.getThreeDLocalData().get(0).getTitle());
        assertEquals(2, reread.getFourKLocalData().size());
        assertEquals(8, reread.getFourKLocalData().get(1).getId());
        assertEquals(9, reread.getLightingLocalData().get(0).getId());
    }

    @Test
    public void unlockSetsRoundTripAndStartEmpty() {
        AppPrefs prefs = AppPrefs.getInstance();
        assertTrue(prefs.getIntegerSet("4k_unlock_ids").isEmpty());

        prefs.saveIntegerSet("4k_unlock_ids", new HashSet<>(Arrays.asList(3, 5)));

        assertEquals(new HashSet<>(Arrays.asList(3, 5)), prefs.getIntegerSet("4k_unlock_ids"));
        assertTrue(prefs.getIntegerSet("lt_unlock_ids").isEmpty());
    }
}
