/*
 * Runs MyApp.onCreate against StandIn's server and polls the main looper until three start-up
 * results arrive: the game tab switch is off, ConfigHolder holds a config, and the ad strategy is
 * stored under "ad_strategys_local". The @After method stops the server and restores
 * GrayStatus.game_tab and the held config, which are static and would otherwise leak into other
 * tests.
 */
package com.norvenor.live.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.norvenor.live.wallpapers.network.StandIn;
import com.norvenor.live.wallpapers.network.entity.ConfigBean;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.AppPrefs;
import app.data.ConfigHolder;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @After
    public void restore() {
        StandIn.stop();
        GrayStatus.game_tab = true;
        ConfigHolder.instance.config = null;
    }

    @Test
    public void startTakesTheServersSwitchesConfigAndAdStrategy() throws Exception {
        StandIn.start();
        ConfigHolder.instance.config = null;
        ((MyApp) RuntimeEnvironment.getApplication()).onCreate();

        SharedPreferences prefs = AppPrefs.getInstance().preferences;
        // Polls up to 1000 passes of about 10 ms each, and any one unmet condition keeps the loop
        // going. The asserts below therefore fail only after the loop has given up waiting on one
        // of them.
        for (int i = 0; i < 1000 && (GrayStatus.game_tab || ConfigHolder.instance.config == null
                || !prefs.contains("ad_strategys_local")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(GrayStatus.game_tab);
        ConfigBean.DataBean config = ConfigHolder.instance.config.getData();
        assertEquals(3, config.getLocal_push_message().size());
        assertEquals(60, (int) config.getLocal_push_interval().get(0));
        // the ad strategy is kept as the stored copy for a start without the server
        assertTrue(prefs.getString("ad_strategys_local", "").contains("house-1002"));
    }
}
