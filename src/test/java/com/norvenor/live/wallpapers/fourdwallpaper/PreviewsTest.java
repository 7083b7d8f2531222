/*
 * Drives each wallpaper preview activity under Robolectric against a local ContentServer that
 * StandIn starts before every test and stops after it. A test fetches the first item of a listing
 * through the app's ApiService, launches the preview with it in the "wallpaper" extra, then pumps
 * the main looper with until() until a view shows that the downloads ended. It then checks what
 * setting the wallpaper leaves behind: the decoded system bitmap, saved preferences, the
 * live-wallpaper picker intent and the result code. Other tests cover a missing network, a preview
 * destroyed before its downloads end, a failed download followed by reload, and the camera
 * preview's unlock dialog and permission path.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import com.background.android.pictures.R;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.network.ApiService;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.StandIn;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.taldatec.clockwallpaper.clock.WallpaperClockService;
import com.taldatec.wallpaper.camera.CameraWallpaperService;
import com.taldatec.wallpaper.texture3d.Wallpaper3DService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.prefs.WallpaperPrefs;
import contentserver.ContentServer;

/**
 * Each preview started as its tab starts it, with an item from the content stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewsTest {
    /**
     * Robolectric's application context, used to resolve strings, reach the connectivity service
     * and build intents.
     */
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every item a test previews is fetched through this ApiService before the activity starts.
     */
    final ApiService api = RetrofitNetwork.INSTANCE.getRequest();
    /**
     * Where the previews store what they applied; reassigned in setUp from a freshly built
     * WallpaperPrefs.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Starting the server first also sets the system properties that point the app at it, so
        // any fetch made during setup reaches this server.
        StandIn.start();
        // Clearing both singletons makes their getInstance build new objects, so a test never
        // reads a preferences object left by the previous test.
        WallpaperPrefs.instance = null;
        app.data.AppPrefs.instance = null;
        prefs = WallpaperPrefs.getInstance(context).prefs;
    }

    @After
    public void tearDown() {
        // Stops whichever server StandIn.server holds at the end; after failThenReload that is the
        // restarted one, and the properties are cleared too.
        StandIn.stop();
    }

    /**
     * The first page of 20 items, signed by RetrofitNetwork; public so ServerApiTest can reuse the
     * same request parameters.
     */
    public static Map<String, String> page1() {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("page", "1");
        return RetrofitNetwork.signed(RuntimeEnvironment.getApplication(), params);
    }

    static <T extends Activity> T start(Class<T> cls, Parcelable item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("wallpaper", item);
        // Clock items are sent without a "position" extra; every other item gets position 0.
        if (!(item instanceof ClockWallpaperItem)) {
            intent.putExtra("position", 0);
        }
        // setup() drives the activity through create, start and resume and makes it visible, so
        // the downloads begun in onCreate are already running when it returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper, where downloads and ads answer, until done (10 s at most). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 1000 passes of an idle plus a 10 ms sleep, about 10 s in all, stopping as soon
        // as the condition holds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // idle() runs whatever the background work has posted to the main looper so far.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives download threads time to progress between passes.
            Thread.sleep(10);
        }
        // If the condition never became true within the limit, the test fails here rather than at
        // a later, less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Takes the next activity the application started, so each call consumes one started intent.
     */
    static void assertPickerFor(Class<?> service) {
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        // The picker must name the given live-wallpaper service inside this app.
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), service),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    /**
     * Shared by the two 4K tests: fetch the first 4K item, start its preview, and wait until the
     * set button shows that the image is ready.
     */
    FourKPreViewActivity shownFourK() throws Exception {
        FourKWallpaperItem.DataBean item = StandIn.answer(api.get4KWallpaper(page1())).getData().get(0);
        FourKPreViewActivity activity = start(FourKPreViewActivity.class, item);
        until(() -> activity.setWallpaperLayout.getVisibility() == View.VISIBLE);
        // A drawable on the preview image proves the downloaded file was also displayed, not just
        // saved.
        assertNotNull(activity.previewImage.getDrawable());
        return activity;
    }

    /**
     * The system wallpaper. Robolectric's own shadow of WallpaperManager does not load on this
     * SDK jar (it names an SDK 36 class).
     */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper {
        /**
         * Holds the bitmap decoded from the last setStream call; static, so it survives across
         * tests and is only written in tests that install this shadow.
         */
        static Bitmap bitmap;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // Decoding here lets a test compare what was handed to the system with the downloaded
            // file.
            bitmap = BitmapFactory.decodeStream(data);
            // Returns 1 without reaching the real WallpaperManager.
            return 1;
        }
    }

    @Test
    @Config(shadows = SystemWallpaper.class)
    public void fourKDownloadsShowsAndSetsTheStaticWallpaper() throws Exception {
        FourKPreViewActivity activity = shownFourK();
        // Clicking set streams the downloaded file into setStream.
        activity.findViewById(R.id.layout_set_wallpaper).performClick();

        // Only the dimensions are compared, not the pixels, against the file the download wrote at
        // index 0.
        Bitmap file = BitmapFactory.decodeFile(activity.filePaths.get(0));
        Bitmap set = SystemWallpaper.bitmap;
        assertEquals(file.getWidth(), set.getWidth());
        assertEquals(file.getHeight(), set.getHeight());
        // A successful set finishes the preview.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fourKSetFailureIsReportedThroughFeedback() throws Exception {
        FourKPreViewActivity activity = shownFourK();
        // Deleting the downloaded file makes the set attempt fail.
        new File(activity.filePaths.get(0)).delete();
        activity.findViewById(R.id.layout_set_wallpaper).performClick();

        // The failure path records the flag "has_push_wallpaper_error" in AppPrefs; waiting for it
        // shows the error was reported.
        until(() -> app.data.AppPrefs.getInstance().preferences.getBoolean("has_push_wallpaper_error", false));
        // On failure the preview stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutNetworkTheFailViewShowsAndNothingLoads() throws Exception {
        // The item is fetched while the network still reports as connected, before it is marked
        // gone.
        FourKWallpaperItem.DataBean item = StandIn.answer(api.get4KWallpaper(page1())).getData().get(0);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the app's connectivity check report no network.
        shadowOf(manager).setActiveNetworkInfo(null);
        FourKPreViewActivity activity = start(FourKPreViewActivity.class, item);

        assertEquals(context.getString(R.string.fourd_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.loadFailLayout.getVisibility());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        // No download ran, so no file exists at the first target path.
        assertFalse(new File(activity.filePaths.get(0)).exists());
    }

    @Test
    public void threeDDownloadsLayersPreviewsThemAndAppliesThem() throws Exception {
        // get4DWallpaper answers with ThreeDWallpaperItem entries, which ThreeDPreViewActivity
        // previews.
        ThreeDWallpaperItem.DataBean item = StandIn.answer(api.get4DWallpaper(page1())).getData().get(0);
        ThreeDPreViewActivity activity = start(ThreeDPreViewActivity.class, item);
        until(() -> activity.setWallpaperLayout.getVisibility() == View.VISIBLE);
        // This item yields three layer files.
        assertEquals(3, activity.layerPaths.size());
        // The renderer was handed exactly the downloaded layer paths, in the same order.
        assertEquals(activity.layerPaths, activity.manager.renderer.wallpaperPaths);
        for (String path : activity.layerPaths) {
            // Each layer file must hold data, not just exist.
            assertTrue(new File(path).length() > 0);
        }

        activity.findViewById(R.id.layout_set_wallpaper).performClick();
        // The applied layer paths are saved as JSON under "wallpaper_image_path_applied"; Gson
        // reads them back as a List, which compares equal by element and order.
        assertEquals(activity.layerPaths, new Gson().fromJson(prefs.getString("wallpaper_image_path_applied", ""), List.class));
        assertPickerFor(Wallpaper3DService.class);
        // The 3D preview returns 101 as its result code after applying.
        assertEquals(101, shadowOf(activity).getResultCode());
    }

    @Test
    public void clockDownloadsTheLayersDrawsAndApplies() throws Exception {
        // The clock listing's first item goes straight into ClockPreviewActivity, with no
        // "position" extra.
        ClockWallpaperItem item = StandIn.answer(api.getClockWallpaper(page1())).getData().get(0);
        ClockPreviewActivity activity = start(ClockPreviewActivity.class, item);
        until(() -> activity.setWallpaperButton.getVisibility() == View.VISIBLE);
        // The dial bitmap exists once the set button shows, meaning the layers were decoded.
        assertNotNull(activity.renderer.clockView.dialBitmap);
        // the first frame of a 720 px wide surface: the dial fits
        activity.renderer.clockView.setViewSize(720, 1280);
        assertTrue(activity.renderer.clockView.dialBitmap.getWidth() <= 720);

        activity.findViewById(R.id.tv_set_wallpaper).performClick();
        // The applied clock is saved as a whole ClockWallpaperItem in JSON under
        // "wallpaper_image_clock_applied".
        ClockWallpaperItem applied = new Gson().fromJson(prefs.getString("wallpaper_image_clock_applied", ""), ClockWallpaperItem.class);
        assertEquals(activity.clockPath.getHourPath(), applied.getNativeClockPath().getHourPath());
        assertTrue(new File(applied.getNativeClockPath().getHourPath()).exists());
        assertPickerFor(WallpaperClockService.class);
        // Unlike the 3D preview, the clock preview returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Created, then left at once, before the downloads that onCreate started have ended. */
    static <T extends Activity> T left(Class<T> cls, Parcelable item) {
        // No "position" extra, and only create then destroy: the activity is never started or
        // resumed.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("wallpaper", item)).create().destroy().get();
    }

    @Test
    public void aPreviewLeftBeforeItsDownloadsEndBuildsNothing() throws Exception {
        ClockPreviewActivity clock = left(ClockPreviewActivity.class, StandIn.answer(api.getClockWallpaper(page1())).getData().get(0));
        // Waits until the mask reaches 31 or a renderer appears; either ends the wait, and a
        // renderer would fail the next assertion.
        until(() -> clock.successMask == 31 || clock.renderer != null);
        // A preview already destroyed must not build a renderer when its downloads end.
        assertNull(clock.renderer);
        ThreeDPreViewActivity threeD = left(ThreeDPreViewActivity.class, StandIn.answer(api.get4DWallpaper(page1())).getData().get(0));
        // doneCount reaching 3 matches the three layers the 3D item downloads.
        until(() -> threeD.doneCount == 3 || threeD.manager != null);
        assertNull(threeD.manager);
        LightingWallpaperItem.DataBean video = StandIn.answer(api.getLightingWallpaper(page1())).getData().get(0);
        LightingPreViewActivity live = left(LightingPreViewActivity.class, video);
        // The video file existing shows its download was written.
        until(() -> new File(live.videoPath).exists());
        // The pause and the extra idle give any completion callback posted after the write a
        // chance to run before the check.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The destroyed preview must not create a video manager.
        assertNull(live.videoManager);
    }

    /** With the server down every download fails; reload, once it is back, loads the item. */
    void failThenReload(int port, Activity activity, View failView, View setButton) throws Exception {
        // The server is down, so the fail view appears and the set button must stay hidden.
        until(() -> failView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, setButton.getVisibility());
        // Restarting on the same port keeps the URL in the system properties valid; StandIn.server
        // now holds the new server, which tearDown later stops.
        StandIn.server = ContentServer.start("127.0.0.1", port);
        activity.findViewById(R.id.tv_reload).performClick();
        until(() -> setButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failView.getVisibility());
    }

    @Test
    public void aFailedDownloadShowsReloadWhichRetries() throws Exception {
        // Both items are fetched while the server is still up; their downloads happen later.
        ThreeDWallpaperItem.DataBean threeD = StandIn.answer(api.get4DWallpaper(page1())).getData().get(0);
        ClockWallpaperItem clock = StandIn.answer(api.getClockWallpaper(page1())).getData().get(0);
        // a clock without a second hand has one layer less to wait for
        clock.setSecImg("");
        // The port is kept so failThenReload can restart the server on it.
        int port = StandIn.server.port();
        StandIn.server.stop();

        ThreeDPreViewActivity threeDPreview = start(ThreeDPreViewActivity.class, threeD);
        failThenReload(port, threeDPreview, threeDPreview.loadFailLayout, threeDPreview.setWallpaperLayout);
        // Stops the server restarted by the first failThenReload, so the clock's downloads fail
        // too.
        StandIn.server.stop();
        ClockPreviewActivity clockPreview = start(ClockPreviewActivity.class, clock);
        failThenReload(port, clockPreview, clockPreview.loadFailLayout, clockPreview.setWallpaperButton);
    }

    @Test
    public void cameraUnlockedByTheRewardSetsTheChosenCamera() throws Exception {
        // Granting the camera permission first means the unlock dialog appears instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraPreviewActivity activity = Robolectric.buildActivity(CameraPreviewActivity.class,
                new Intent(context, CameraPreviewActivity.class)).setup().get();
        // The right arrow moves the pager to page 1.
        activity.rightArrow.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());

        // The mirror option is locked, so it opens the unlock dialog.
        activity.findViewById(R.id.tv_mirror).performClick();
        assertTrue(activity.unlockDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming starts the reward flow; the facing is written once that flow ends, hence the
        // wait.
        activity.unlockDialog.findViewById(R.id.tv_confirm).performClick();
        until(() -> prefs.contains(CameraWallpaperService.FACING_KEY));
        // The saved facing, 1, equals the pager page chosen above.
        assertEquals(1, prefs.getInt(CameraWallpaperService.FACING_KEY, -1));
        assertPickerFor(CameraWallpaperService.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraAsksForThePermissionAndAClosedDialogSetsAfterTheInterstitial() throws Exception {
        // No camera permission is granted here.
        CameraPreviewActivity activity = Robolectric.buildActivity(CameraPreviewActivity.class,
                new Intent(context, CameraPreviewActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the permission, the option requests it and leaves the dialog closed.
        activity.findViewById(R.id.tv_transparent).performClick();
        assertFalse(activity.unlockDialog.isShowing());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Hands the activity the grant under request code 9, as the system would after the user
        // agrees.
        activity.onRequestPermissionsResult(9, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Closing the dialog takes the interstitial path instead of the reward.
        activity.unlockDialog.findViewById(R.id.iv_close).performClick();
        // the interstitial shows first; the wallpaper is set when it closes
        assertTrue(activity.setAfterInterstitial);
        // Nothing is saved until the interstitial closes.
        assertFalse(prefs.contains(CameraWallpaperService.FACING_KEY));
        until(() -> prefs.contains(CameraWallpaperService.FACING_KEY));
        // The pager was never moved, so the saved facing is 0.
        assertEquals(0, prefs.getInt(CameraWallpaperService.FACING_KEY, -1));
        assertPickerFor(CameraWallpaperService.class);
    }
}
