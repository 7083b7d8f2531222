/*
 * Downloads up to three image layers of the 3D wallpaper passed in the intent, then previews and
 * applies them. onCreate fills the index-aligned layerUrls and layerPaths and calls loadLayers,
 * which starts one download per layer. Each listener callback updates the shared layerProgress,
 * doneCount and failCount, and each finished download calls checkLayersDone. Only when every layer
 * has answered without a failure does checkLayersDone build the GLSurfaceView and its
 * Wallpaper3DManager over layerPaths. The set button writes layerPaths to preferences before
 * opening the live wallpaper picker, and lifecycle calls reach the manager once it exists.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import app.ads.AdManager;
import app.prefs.WallpaperPrefs;
import app.tracking.EventTracker;
import app.ui.listener.ThreeDPreviewRunnable;
import app.ui.listener.Wallpaper3DCallback;
import app.util.AppUtils;

import com.background.android.pictures.R;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.texture3d.Wallpaper3DManager;
import com.taldatec.wallpaper.texture3d.Wallpaper3DService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one 3D wallpaper: downloads its layers to app storage, moves them on a GL surface as the
 * wallpaper will, and applies them as the 3D live wallpaper.
 */
public class ThreeDPreViewActivity extends BaseAdsActivity {
    public static final int INITIAL_STATE = 0;
    public FrameLayout surfaceLayout;
    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;
    public LinearLayout setWallpaperLayout;
    public ProgressBar progressBar;

    /**
     * Read from the intent, defaulting to 101 when the extra is absent.
     */
    public int position;
    public ThreeDWallpaperItem.DataBean wallpaper;
    /**
     * Layer URLs and their local files, in drawing order (layer1 at the back).
     */
    public List<String> layerUrls = new ArrayList<>();
    public List<String> layerPaths = new ArrayList<>();
    /**
     * Last percent each layer reported, keyed by layer index; a key exists only after that layer's
     * first progress callback.
     */
    public SparseIntArray layerProgress = new SparseIntArray(3);
    /**
     * Counts layers that have answered, successes and failures alike; failCount counts only
     * failures, and loadLayers resets both.
     */
    public int doneCount;
    public int failCount;
    /**
     * Stays null until the first time every layer downloads; the lifecycle methods skip it while
     * null.
     */
    public Wallpaper3DManager manager;
    public Wallpaper3DManager.RenderHost renderHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenSecure(true);
        setContentView(R.layout.activity_3d_preview);
        EventTracker.getInstance().trackEvent("show_3d_detail");
        surfaceLayout = findViewById(R.id.fl_surface);
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        setWallpaperLayout = findViewById(R.id.layout_set_wallpaper);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        findViewById(R.id.tv_reload).setOnClickListener(this::onClick);
        setWallpaperLayout.setOnClickListener(this::onClick);
        renderHost = new Wallpaper3DCallback(this);
        loadInterstitial(AdManager.INSERT_3D_PREVIEW);

        Intent intent = getIntent();
        wallpaper = intent.getParcelableExtra("wallpaper");
        // Without a wallpaper extra no layer is listed and nothing is downloaded.
        if (wallpaper != null) {
            EventTracker.getInstance().trackEvent("show_3d_detail_" + wallpaper.getId());
            position = intent.getIntExtra("position", 101);
            // <files>/wallpaper_3d/<id>/layer1.png and so on; internal storage without external.
            File dir = getExternalFilesDir("wallpaper_3d");
            if (dir == null) {
                dir = new File(getFilesDir(), "wallpaper_3d");
            }
            ThreeDWallpaperItem.DataBean.PicturesBean pictures = wallpaper.getPictures();
            String[] urls = {pictures.getLayer1(), pictures.getLayer2(), pictures.getLayer3()};
            for (int i = 0; i < urls.length; i++) {
                // A layer whose path comes back null is dropped with its URL, so both lists keep
                // the same length and index; with layer2 dropped, index 1 holds layer3.
                String path = AppUtils.buildLayerPath(wallpaper.getId(), urls[i], dir.getPath(), "layer" + (i + 1));
                if (path != null) {
                    layerUrls.add(urls[i]);
                    layerPaths.add(path);
                }
            }
            loadLayers();
        }
        // Lifts the set button 80dp so it sits above the navigation bar.
        if (AppUtils.hasNavigationBar(this)) {
            ((FrameLayout.LayoutParams) setWallpaperLayout.getLayoutParams()).setMargins(0, 0, 0, AppUtils.dpToPx(this, 80.0F));
        }
    }

    public final void loadLayers() {
        // With no network the reload view shows, and its button calls this method again.
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        // Reset so a reload counts its answers from zero; with an empty layer list no download
        // starts and checkLayersDone is never reached.
        doneCount = 0;
        failCount = 0;
        for (int i = 0; i < layerUrls.size(); i++) {
            final int layer = i;
            DownloadUtil.getInstance().downloadFile(layerUrls.get(i), layerPaths.get(i), new DownloadListener() {
                @Override
                public void onProgress(String url, int progress) {
                    // Progress is the sum of reported percents over the layer count, in integer
                    // division; layers at 100 and 50 with a third not yet reporting give 150 / 3 =
                    // 50.
                    layerProgress.put(layer, progress);
                    int total = 0;
                    for (int j = 0; j < layerProgress.size(); j++) {
                        total += layerProgress.valueAt(j);
                    }
                    progressBar.setProgress(total / layerUrls.size());
                }

                @Override
                public void onSuccess(String url, File file) {
                    doneCount++;
                    checkLayersDone();
                }

                @Override
                public void onFailure(String url, String errorMsg) {
                    Log.d("ThreeDPreViewActivity", "download layer" + layer + " fail: " + errorMsg);
                    // A failure also counts as done, so checkLayersDone still fires once all
                    // layers have answered.
                    doneCount++;
                    failCount++;
                    checkLayersDone();
                }
            });
        }
    }

    /**
     * Once every layer has answered: any failure shows the reload view, else the layers go to the
     * GL preview and the set button shows.
     */
    public final void checkLayersDone() {
        // A preview left before its downloads ended builds nothing.
        if (doneCount < layerUrls.size() || isDestroyed()) {
            return;
        }
        // Any single failed layer sends the whole set back to the reload view, and reloading
        // downloads every layer again.
        if (failCount > 0) {
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            return;
        }
        EventTracker.getInstance().trackEvent("download_3d_" + wallpaper.getId());
        // Built once; a later successful reload reuses it, and the renderer keeps the same
        // layerPaths list object.
        if (manager == null) {
            // The renderer gets the downloaded layers before its surface exists, so it never
            // reads the applied ones.
            GLSurfaceView glView = new GLSurfaceView(this);
            manager = new Wallpaper3DManager(this, glView);
            manager.renderer.wallpaperPaths = layerPaths;
            surfaceLayout.addView(glView);
            // onResume has already run in this case, so the new manager is resumed here; otherwise
            // onResume resumes it later.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                manager.onResume();
            }
        }
        runOnUiThread(new ThreeDPreviewRunnable(this));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_reload:
                loadLayers();
                break;
            case R.id.layout_set_wallpaper:
                // Shown only once every layer is downloaded; the wallpaper reads them from here.
                try {
                    // The preference is written before the picker opens, so it stays written even
                    // if startLiveWallpaperPicker throws; a throw skips the result and finish, and
                    // the screen stays open.
                    WallpaperPrefs.getInstance(this).prefs.edit().putString("wallpaper_image_path_applied", new Gson().toJson(layerPaths)).apply();
                    BaseWallpaperManager.startLiveWallpaperPicker(this, Wallpaper3DService.class);
                    AppUtils.registerSetWallpaperHandler();
                    EventTracker.getInstance().trackEvent("threed_set_wp_click");
                    EventTracker.getInstance().trackEvent("all_set_wp_click");
                    EventTracker.getInstance().trackEvent("apply_3d_" + wallpaper.getId());
                    setResult(101);
                    finish();
                } catch (Exception e) {
                    Log.d("ThreeDPreViewActivity", "setSystemWallpaper exception " + e.getMessage());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A shown interstitial finishes the screen when it closes.
        if (!GrayStatus.wallpaper_detail_back || !tryShowInterstitial(true, "3d")) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (manager != null) {
            manager.onResume();
        }
    }

    @Override
    public void onPause() {
        // The manager pauses before the activity's own onPause runs.
        if (manager != null) {
            manager.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy; checkLayersDone checks isDestroyed so no manager is
        // built after this.
        if (manager != null) {
            manager.onDestroy();
        }
        super.onDestroy();
    }
}
