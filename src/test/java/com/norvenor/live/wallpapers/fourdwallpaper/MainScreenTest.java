/*
 * Robolectric tests of the main flows against StandIn's content server on a fixed port. Keeping
 * the port lets a test stop the server and start a new one at the same address to simulate
 * outages. setUp clears the AppPrefs and WallpaperPrefs singletons and MyApp.initialized, so each
 * test starts like a fresh install; tearDown stops the server and restores GrayStatus.game_tab.
 * main() builds FourDActivity, next() pops the next started activity intent, and row() waits until
 * a list position has a view holder.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.background.android.pictures.R;
import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.StandIn;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.BaseWallpaperAdapter;
import app.data.AppPrefs;
import app.lighting.BaseFragment;
import app.lighting.CategoryFragment;
import app.lighting.LightingFragment;
import app.lighting.SettingsFragment;
import app.lighting.ThreeDFragment;
import app.rating.RatingDialog;
import contentserver.ContentServer;

/**
 * The splash, the main screen with its tabs, unlock, settings and rating, against the content
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    final Context context = RuntimeEnvironment.getApplication();
    int port;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The port is kept so that tests which stop the server can restart it at the same address
        // with ContentServer.start.
        port = StandIn.server.port();
        // Reports shared storage as mounted, since Robolectric otherwise reports it as removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPrefs.instance = null;
        app.prefs.WallpaperPrefs.instance = null;
        // Cleared so the splash test sees an uninitialized app and waits out its full delay.
        MyApp.initialized = false;
    }

    @After
    public void tearDown() {
        StandIn.stop();
        GrayStatus.game_tab = true;
    }

    static FourDActivity main() {
        return Robolectric.buildActivity(FourDActivity.class).setup().get();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static View row(RecyclerView list, int position) throws Exception {
        // Waits because a row exists only after the adapter has data and the list has laid that
        // position out.
        PreviewsTest.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void splashLeadsToTheMainScreenAfterThreeSecondsUnlessInitialized() {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(context.getString(R.string.app_name) + " V1.0",
                ((TextView) splash.get().findViewById(R.id.tv_version)).getText().toString());
        // Nothing has started at 2900 ms, and 100 ms more starts FourDActivity, so the splash
        // delay is exactly 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(FourDActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // With the main screen built, the app counts as initialized, so a second splash forwards
        // at once without any idling.
        main();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(FourDActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void fiveTabsOnTheThreeDTabPushPicksOneBackReturns() {
        ActivityController<FourDActivity> controller = Robolectric.buildActivity(FourDActivity.class).setup();
        FourDActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Category", "3D", "Live", "4K", "Clock"), titles);
        // The 3D tab at index 1 is the initial page; clicking the fifth tab's custom view selects
        // index 4.
        assertEquals(1, main.viewPager.getCurrentItem());
        tabs.getTabAt(4).getCustomView().performClick();
        assertEquals(4, main.viewPager.getCurrentItem());

        // The push extra "push_live_click", delivered as a new intent, moves the pager to the Live
        // tab at index 2 once the activity resumes.
        controller.newIntent(new Intent(context, FourDActivity.class).putExtra("remote_fcm_push_enter", true)
                .putExtra("remote_fcm_push_item_postion", "push_live_click")).pause().resume();
        assertEquals(2, main.viewPager.getCurrentItem());

        // The first back returns to the 3D tab. A back on the 3D tab starts the home screen
        // instead of finishing the activity.
        main.onBackPressed();
        assertEquals(1, main.viewPager.getCurrentItem());
        main.onBackPressed();
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void eachTabLoadsPagesOfTwentyWithAdRowsThenMoreOnScroll() throws Exception {
        FourDActivity main = main();
        int[] lists = {R.id.rv_3d, R.id.rv_lighting, R.id.rv_4k, R.id.rv_clock};
        // Tabs 1 to 4 map onto lists[tab - 1], because tab 0 is the category tab and has no paged
        // list.
        for (int tab = 1; tab <= 4; tab++) {
            LoadMoreRecyclerView list = main.fragments.get(tab).getView().findViewById(lists[tab - 1]);
            BaseWallpaperAdapter<?> adapter = (BaseWallpaperAdapter<?>) list.getAdapter();
            PreviewsTest.until(() -> adapter.items.size() == 20);
            // a native ad after every 8 wallpapers
            assertEquals(22, adapter.getItemCount());
            // 20 wallpapers with an ad row after each group of 8 gives 2 ad rows and 22 items in
            // all. Position 8, right after the first 8 wallpapers, is the first ad row, of view
            // type 1003.
            assertEquals(1003, adapter.getItemViewType(8));
            assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_lock).getVisibility());
            if (tab == 4) {
                // clock rows carry no 4K badge
                assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_type).getVisibility());
            }
            // Scrolling to the ad row lets it bind, and waiting for its headline text shows that
            // the native ad has loaded.
            list.scrollToPosition(8);
            TextView headline = row(list, 8).findViewById(R.id.tv_title);
            PreviewsTest.until(() -> headline.length() > 0);
            // Scrolling far past the end triggers loading more; the second page adds one item,
            // bringing the list to 21.
            list.scrollBy(0, 100000);
            PreviewsTest.until(() -> adapter.items.size() == 21);
        }
    }

    @Test
    public void offlineStartShowsTheFailViewReloadLoadsAndAServerFailureShowsTheCache() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the new 3D tab start with its fail view shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ThreeDFragment offline = main().tab3dFragment;
        assertEquals(View.VISIBLE, offline.failLayout.getVisibility());

        // online with the server down and nothing cached yet: the fail view stays
        shadowOf(connectivity).setActiveNetworkInfo(network);
        StandIn.server.stop();
        View reload = offline.getView().findViewById(R.id.tv_reload);
        reload.performClick();
        // A reload hides the fail view while it loads; with the server stopped, the request fails
        // and the view comes back.
        assertEquals(View.GONE, offline.failLayout.getVisibility());
        PreviewsTest.until(() -> offline.failLayout.getVisibility() == View.VISIBLE);
        StandIn.server = ContentServer.start("127.0.0.1", port);
        reload.performClick();
        PreviewsTest.until(() -> offline.wallpaperAdapter.items.size() == 20);

        // pages merge only into a seeded cache (the bundled list stays inert here): seed it
        AppPrefs.getInstance().saveThreeDLocalData(new ArrayList<>(offline.wallpaperAdapter.items));
        StandIn.server.stop();
        // A new main screen with the server down falls back to the seeded cache: 20 items,
        // usingCache set, and no fail view.
        ThreeDFragment cached = main().tab3dFragment;
        PreviewsTest.until(() -> cached.wallpaperAdapter.items.size() == 20);
        assertTrue(cached.usingCache);
        assertEquals(View.GONE, cached.failLayout.getVisibility());

        // pull to refresh goes back to the server
        StandIn.server = ContentServer.start("127.0.0.1", port);
        // Refresh clears usingCache at once and reloads page 1 from the restarted server, after
        // which loading more works again.
        cached.onRefresh();
        assertFalse(cached.usingCache);
        PreviewsTest.until(() -> cached.page == 1);
        cached.recyclerView.scrollBy(0, 100000);
        PreviewsTest.until(() -> cached.wallpaperAdapter.items.size() == 21);
    }

    @Test
    public void aCategoryTapShowsItsTabFilteredToIt() throws Exception {
        FourDActivity main = main();
        CategoryFragment category = (CategoryFragment) main.fragments.get(0);
        LightingFragment live = main.liveFragment;
        PreviewsTest.until(() -> category.lightingAdapter.items.size() == 3 && live.adapter.items.size() == 20);

        row(category.lightingList, 0).performClick();
        assertEquals(2, main.viewPager.getCurrentItem());
        // Tapping the first lighting category row switches to the Live tab at index 2 and filters
        // it with sameTypeId 4.
        assertEquals(4, live.sameTypeId);
        // the stand-in holds 7 live wallpapers in category 4
        PreviewsTest.until(() -> live.adapter.items.size() == 7);
    }

    @Test
    public void theRewardUnlocksAndOpensTheLockedItemAClosedDialogShowsTheInterstitial() throws Exception {
        FourDActivity main = main();
        ThreeDFragment threeD = main.tab3dFragment;
        // Waits for both the list and the tab's interstitial, since the close path below needs the
        // interstitial ready.
        PreviewsTest.until(() -> threeD.wallpaperAdapter.items.size() == 20 && threeD.interstitialAd.isAdReady());
        ThreeDWallpaperItem.DataBean item = threeD.wallpaperAdapter.getItem(0);
        assertTrue(item.hasLock());

        row(threeD.recyclerView, 0).performClick();
        assertTrue(threeD.rewardDialog.isShowing());
        PreviewsTest.until(() -> threeD.rewardDialog.adLoader != null && threeD.rewardDialog.adLoader.isAdReady());
        // Confirming in the reward dialog must unlock the item, clear its lock, record its id in
        // "3d_unlock_ids", and open ThreeDPreViewActivity for that item.
        threeD.rewardDialog.findViewById(R.id.tv_confirm).performClick();
        PreviewsTest.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent preview = next();
        assertEquals(ThreeDPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(item.getId(), ((ThreeDWallpaperItem.DataBean) preview.getParcelableExtra("wallpaper")).getId());
        assertFalse(item.hasLock());
        assertTrue(AppPrefs.getInstance().getIntegerSet("3d_unlock_ids").contains(item.getId()));

        row(threeD.recyclerView, 1).performClick();
        // Closing the reward dialog on a second locked row opens no preview; the tab's
        // interstitial is shown instead.
        threeD.rewardDialog.findViewById(R.id.iv_close).performClick();
        assertFalse(threeD.rewardDialog.isShowing());
        // shown and used up
        assertFalse(threeD.interstitialAd.isAdReady());
        assertNull(next());

        // another tab's first close shows its own interstitial
        BaseFragment live = main.liveFragment;
        // Each tab owns its own interstitial, so the Live tab's is still ready after the 3D tab's
        // has been shown.
        PreviewsTest.until(() -> main.liveFragment.adapter.items.size() == 20 && live.interstitialAd.isAdReady());
        row(main.liveFragment.recyclerView, 0).performClick();
        main.liveFragment.rewardDialog.findViewById(R.id.iv_close).performClick();
        assertFalse(live.interstitialAd.isAdReady());
    }

    @Test
    public void settingsSlidersWriteWhatThe3DEngineReadsAndTheEntriesOpen() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().getFragments().get(0);
        SeekBar.OnSeekBarChangeListener range = shadowOf(fragment.rangeBar).getOnSeekBarChangeListener();
        // The listeners are called directly with fromUser true, as a drag would call them. Range
        // 15 and speed 3 must land in WallpaperPrefs under the keys
        // Wallpaper3DManager.applySettings reads, where speed 3 gives a smoothing of 1 + 22/4 =
        // 6.5.
        range.onProgressChanged(fragment.rangeBar, 15, true);
        shadowOf(fragment.speedBar).getOnSeekBarChangeListener().onProgressChanged(fragment.speedBar, 3, true);
        assertEquals("15", fragment.rangeText.getText().toString());
        android.content.SharedPreferences engine = app.prefs.WallpaperPrefs.getInstance(context).prefs;
        assertEquals(15, engine.getInt("moving_range", 10));
        assertEquals(3, engine.getInt("moving_speed", 10));
        assertEquals(context.getString(R.string.app_name) + " V1.0", fragment.versionText.getText().toString());

        settings.findViewById(R.id.camera_layout).performClick();
        assertEquals(CameraPreviewActivity.class.getName(), next().getComponent().getClassName());
        fragment.privacyText.performClick();
        // The privacy entry opens a view intent whose data is the privacy_url string.
        assertEquals(context.getString(R.string.privacy_url), next().getDataString());
        settings.findViewById(R.id.rating_layout).performClick();
        assertTrue(settings.ratingDialog.isShowing());
        TextView adHeadline = fragment.nativeAdContainer.findViewById(R.id.tv_title);
        // The settings screen's native ad has loaded once its headline has text.
        PreviewsTest.until(() -> adHeadline.length() > 0);
    }

    @Test
    public void recreatedFragmentHostsKeepOneFragment() {
        // recreate() destroys and rebuilds the activity, and the host must reuse the restored
        // fragment instead of adding a second one.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().recreate().get();
        assertEquals(1, settings.getSupportFragmentManager().getFragments().size());

        // Passing Fragment.class as the "fragment_key" extra tells FragmentMainActivity which
        // fragment to host; after recreation, the only fragment must be host.fragment.
        Intent intent = new Intent(context, FragmentMainActivity.class).putExtra("fragment_key", Fragment.class);
        FragmentMainActivity host = Robolectric.buildActivity(FragmentMainActivity.class, intent).setup().recreate().get();
        assertEquals(List.of(host.fragment), host.getSupportFragmentManager().getFragments());
    }

    @Test
    public void appliedWallpaperPromptsRatingLowStarsPostFeedbackHighStarsOpenTheStore() throws Exception {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Adds a rotation vector sensor so this test stays off the sensor-error path, which the
        // last test exercises without one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        // RATING_KEY is seeded with 2 before the main screen reads it; with result code 101, the
        // rating dialog must then show.
        AppPrefs.getInstance().preferences.edit().putInt("RATING_KEY", 2).apply();
        FourDActivity main = main();
        main.onActivityResult(8, 101, null);
        RatingDialog dialog = main.ratingDialog;
        assertTrue(dialog.isShowing());

        // Two stars lead to the feedback form; the fields are filled in, and the first send goes
        // to a stopped server.
        dialog.ratingBar.getOnRatingBarChangeListener().onRatingChanged(dialog.ratingBar, 2, true);
        dialog.emailInput.setText("me@example.com");
        dialog.suggestionInput.setText("more clocks");
        StandIn.server.stop();
        dialog.submitButton.performClick();
        // Submit is disabled while the send is in flight and enabled again once it fails.
        assertFalse(dialog.submitButton.isEnabled());
        // without an answer the form stays, and can be sent again
        PreviewsTest.until(() -> dialog.submitButton.isEnabled());
        assertTrue(dialog.isShowing());
        StandIn.server = ContentServer.start("127.0.0.1", port);
        dialog.submitButton.performClick();
        PreviewsTest.until(() -> !dialog.isShowing());
        assertTrue(dialog.submitButton.isEnabled());
        // The suggestion text is posted as the feedback's message field.
        assertEquals("more clocks", StandIn.server.feedback.get(0).get("message"));

        // Reopening the dialog and choosing five stars opens the rating_url page and records
        // RATING_VALUE as true.
        main.showRatingDialog(false);
        dialog.findViewById(R.id.tv_star_5).performClick();
        assertEquals(context.getString(R.string.rating_url), next().getDataString());
        assertTrue(AppPrefs.getInstance().preferences.getBoolean("RATING_VALUE", false));
    }

    @Test
    public void withoutRotationSensorTheErrorIsReportedOnceAndOnContactUs() throws Exception {
        main();
        // With no rotation sensor, the main screen reports the error once and sets
        // "has_push_sensor_error". The report arrives as feedback whose email field is "Phone
        // Sensor Error".
        PreviewsTest.until(() -> AppPrefs.getInstance().preferences.getBoolean("has_push_sensor_error", false));
        assertEquals("Phone Sensor Error", StandIn.server.feedback.get(0).get("email"));

        // A second main screen must not report again, since the flag is already set; only the
        // Contact us tap adds the second feedback.
        ThreeDFragment threeD = main().tab3dFragment;
        threeD.getView().findViewById(R.id.tv_sensor_error).performClick();
        threeD.sensorDialog.findViewById(R.id.tv_contact_us).performClick();
        PreviewsTest.until(() -> StandIn.server.feedback.size() == 2);
        // Sleeps after reaching two feedbacks to catch any late third report; the count must stay
        // at 2.
        Thread.sleep(200);
        assertEquals(2, StandIn.server.feedback.size());
    }
}
