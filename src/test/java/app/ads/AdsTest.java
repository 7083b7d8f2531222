/*
 * Robolectric tests of the ad layer, driven through AdManager and ConfigCache. Each test builds a
 * plain Activity, sets the ad strategy JSON with initConfig, loads or shows an ad, and pumps the
 * main looper until a callback lands in events. The native tests load the 3D slot into a
 * NativeNoControllView and tell which network's card was bound from its title and description.
 * Other tests cover the interstitial, the reward dialog and the test-mode broadcasts. The @After
 * method resets the config, test mode and GrayStatus.ad_on, because these are static and shared
 * across tests.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.background.android.pictures.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.norvenor.live.wallpapers.network.StandIn;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.api.AdLoader;
import ad.cache.ConfigCache;
import ad.mobo.base.view.NativeNoControllView;
import ad.request.AdController;
import ad.request.model.AdCacheKey;
import app.rating.RewardedAdDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetStrategy() {
        ConfigCache.instance.initConfig("{\"adid\":{}}");
        ConfigCache.instance.setTestMode(false);
        GrayStatus.ad_on = true;
    }

    /** Loads the 3D slot's native card the way the wallpaper grid does and runs the main looper. */
    private NativeNoControllView loadCard() throws InterruptedException {
        NativeNoControllView card = new NativeNoControllView(activity, null);
        card.inflateAndBind(R.layout.layout_native_ad_home, AdManager.buildNativeViewIds());
        AdManager.loadAd(activity, card, AdManager.NATIVE_3D, new AdController.AdLoaderCallback() {
            @Override
            public void onSuccess(ArrayList<AdCacheKey> data) {
                // Records the network type of the first cached ad, for example "success admob",
                // which each test compares with its expected list.
                events.add("success " + data.get(0).type);
            }

            @Override
            public void onFail() {
                events.add("failed");
            }
        });
        // Polls up to 1000 times, idling the main looper and sleeping 10 ms on each pass, so it
        // waits about 10 s at most. It stops as soon as either callback has added an event; if it
        // times out, the test fails on its assertEquals with an empty list.
        for (int i = 0; i < 1000 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return card;
    }

    @Test
    public void nativeSlotBindsTheAdMobCard() throws Exception {
        NativeNoControllView card = loadCard();

        assertEquals(List.of("success admob"), events);
        assertEquals("Test ad", card.titleView.getText().toString());
        // The expected description ends with the unit id the ad was requested with, so this test
        // and the later ones can check which id each load used.
        assertEquals("A plain native ad for ca-app-pub-3940256099942544/2247696110", card.desView.getText().toString());
        assertEquals("Open", card.ctaView.getText().toString());
        assertTrue(card.getChildAt(0) instanceof UnifiedNativeAdView);

        // an ad of a type with no registered view adapter binds nothing
        card.bindAd(new AdCacheKey(new Object(), "none", "1002"), null);
        assertNull(card.viewAdapter);
    }

    @Test
    public void aFailingNetworkFallsThroughToTheNext() throws Exception {
        // Giving admob an id it cannot load makes the default order fall through to facebook,
        // whose default placement id then appears in the description.
        ConfigCache.instance.initConfig("{\"adid\":{\"1002\":{\"admob\":\"not-a-unit-id\"}}}");

        NativeNoControllView card = loadCard();

        assertEquals(List.of("success facebook"), events);
        assertEquals("A plain native ad for YOUR_PLACEMENT_ID_NATIVE_3D", card.desView.getText().toString());
    }

    @Test
    public void houseAdsFromTheServerEndTheNativeSlot() throws Exception {
        StandIn.start();
        try {
            // The strategy maps slot 1002 to "moboapps" alone, so the card can only be filled from
            // StandIn's house-ad reply.
            ConfigCache.instance.initConfig("{\"1002\":[\"moboapps\"]}");
            NativeNoControllView card = loadCard();

            assertEquals(List.of("success moboapps"), events);
            assertEquals("Puzzle Garden", card.titleView.getText().toString());

            // a reply without a data list fails the slot
            events.clear();
            System.setProperty("mobo.ads.url", StandIn.url + "feedback");
            loadCard();
            assertEquals(List.of("failed"), events);
        } finally {
            StandIn.stop();
        }
    }

    @Test
    public void strategyOrdersNetworksPerPlacementAndReplacesIds() throws Exception {
        // Here the order puts facebook before admob and the adid block replaces facebook's id, so
        // the first network wins and uses the replaced id.
        ConfigCache.instance.initConfig("{\"1002\":[\"facebook\",\"admob\"],\"adid\":{\"1002\":{\"facebook\":\"1234_5678\"}}}");

        NativeNoControllView card = loadCard();

        assertEquals(List.of("success facebook"), events);
        assertEquals("A plain native ad for 1234_5678", card.desView.getText().toString());
    }

    @Test
    public void failuresAreReportedOnce() throws Exception {
        // An unknown network name here, and below an empty list with no active network, must each
        // produce exactly one "failed" event rather than one per attempt.
        ConfigCache.instance.initConfig("{\"1002\":[\"none\"]}");
        loadCard();
        assertEquals(List.of("failed"), events);

        events.clear();
        ConfigCache.instance.initConfig("{\"1002\":[]}");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        loadCard();
        assertEquals(List.of("failed"), events);
    }

    @Test
    public void interstitialShowsClosesAndReloads() {
        InterstitialAdController interstitial = new InterstitialAdController(AdManager.INSERT_4K_REWARD, activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the loaded instance so the check after show() can prove that a new loader replaced
        // it.
        AdLoader shown = interstitial.interstitial.ad;
        assertTrue(interstitial.interstitial.isAdReady());

        assertTrue(interstitial.show());
        shadowOf(Looper.getMainLooper()).idle();

        // Together with isAdReady, assertNotSame shows that showing the ad started a fresh load,
        // which completed during the idle.
        assertNotSame(shown, interstitial.interstitial.ad);
        assertTrue(interstitial.interstitial.isAdReady());
    }

    @Test
    public void adsOffLoadsNoInterstitial() {
        GrayStatus.ad_on = false;
        InterstitialAdController interstitial = new InterstitialAdController(AdManager.INSERT_4K_REWARD, activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(interstitial.interstitial.ad);
        assertFalse(interstitial.show());
    }

    @Test
    public void rewardDialogGetItEarnsTheRewardBeforeTheClose() {
        RewardedAdDialog dialog = new RewardedAdDialog(activity, AdManager.REWARD_3D, "3d");
        dialog.adListener = new RewardedAdDialog.RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdClosed() {
                events.add("close");
            }

            @Override
            public void onUserEarnedReward() {
                events.add("earn");
            }
        };
        dialog.showWithMessage(activity.getString(R.string.add_this_wallpaper_to_phone));
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming must call onUserEarnedReward before onRewardedVideoAdClosed; the list order
        // asserts that sequence, and the dialog must end up dismissed.
        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("earn", "close"), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adLogBroadcastSwitchesTestIds() throws Exception {
        ConfigCache.instance.initConfig("{\"adid\":{\"1002\":{\"admob\":\"not-a-unit-id\"}}}");
        // The test broadcast switches ConfigCache into test mode, so the bad admob id configured
        // above is swapped for the test unit id asserted below. The release broadcast switches
        // test mode off again.
        activity.sendBroadcast(new Intent("com.taldatec.core.ad.test").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        NativeNoControllView card = loadCard();
        assertEquals("A plain native ad for ca-app-pub-3940256099942544/1044960115", card.desView.getText().toString());

        activity.sendBroadcast(new Intent("com.taldatec.core.ad.release").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConfigCache.instance.testMode);
    }
}
