/*
 * Shows a live preview of the clock wallpaper passed in the "wallpaper" intent extra and lets the
 * user apply it. onCreate derives a local file path for each image layer under the app's external
 * "wallpaper_clock" directory, then downloadAllLayers starts five downloads through downloadLayer.
 * Each download callback sets one bit in successMask or failMask and calls checkLayersDone, which
 * acts only once all five bits are set. If all five succeeded it builds the renderer on the
 * surface view; otherwise it shows the failure layout, whose reload button starts a new round. The
 * set-wallpaper button works only after the renderer exists.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.background.android.pictures.R;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.taldatec.clockwallpaper.clock.NativeClockPath;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;

import clock.wallpaper.view.ClockWallpaperController;
import app.ads.AdManager;
import app.tracking.EventTracker;
import app.ui.listener.ClockPreviewNoOpRunnable;
import app.ui.listener.ClockPreviewRunnable;
import app.util.AppUtils;

import java.io.File;

public class ClockPreviewActivity extends BaseAdsActivity {
    /**
     * Stays null until every layer has downloaded; onClick and onDestroy check for null before
     * using it.
     */
    public ClockWallpaperController renderer;
    public ClockWallpaperItem wallpaperItem;
    public LinearLayout setWallpaperButton;
    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;
    public SurfaceView previewSurface;
    public NativeClockPath clockPath;
    public ProgressBar progressBar;
    /**
     * Bit n is set when layer n finished well. Together with failMask, all five bits set (value
     * 31) means every download has reported.
     */
    public int successMask = 0;
    /**
     * Bit n is set when layer n failed. Both masks are cleared once a full round has been judged,
     * so a reload counts from zero.
     */
    public int failMask = 0;
    /**
     * Holds the latest percentage for each layer index 0..4. append replaces the value when the
     * key is already present, so each layer adds to the sum only once.
     */
    public SparseIntArray layerProgress = new SparseIntArray(5);
    public final static int defaultLayer = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_preview);
        setWallpaperButton = findViewById(R.id.tv_set_wallpaper);
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        findViewById(R.id.tv_reload).setOnClickListener(this::onClick);
        setWallpaperButton.setOnClickListener(this::onClick);
        progressBar = findViewById(R.id.progress_bar);
        previewSurface = findViewById(R.id.surface_view);
        loadInterstitial(AdManager.INSERT_CLOCK_PREVIEW);
        Intent intent = getIntent();
        // Without this extra the activity stays on its initial layout and starts no download.
        wallpaperItem = intent.getParcelableExtra("wallpaper");
        if (wallpaperItem != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            File externalFilesDir = getExternalFilesDir("wallpaper_clock");
            NativeClockPath path;
            // getExternalFilesDir returns null when shared storage is not available. clockPath
            // then stays null, and downloadAllLayers shows the failure layout.
            if (externalFilesDir == null) {
                path = null;
            } else {
                String dirPath = externalFilesDir.getPath();
                path = new NativeClockPath();
                path.setBgPath(AppUtils.buildLayerPath(wallpaperItem.getId(), wallpaperItem.getBg(), dirPath, "bg"));
                path.setPreviewPath(AppUtils.buildLayerPath(wallpaperItem.getId(), wallpaperItem.getPreview(), dirPath, "preview"));
                path.setClockdialPath(AppUtils.buildLayerPath(wallpaperItem.getId(), wallpaperItem.getClockDial(), dirPath, "clockdial"));
                path.setHourPath(AppUtils.buildLayerPath(wallpaperItem.getId(), wallpaperItem.getHourImg(), dirPath, "hour"));
                path.setMinPath(AppUtils.buildLayerPath(wallpaperItem.getId(), wallpaperItem.getMinImg(), dirPath, "min"));
                path.setSecPath(AppUtils.buildLayerPath(wallpaperItem.getId(), wallpaperItem.getSecImg(), dirPath, "sec"));
            }
            clockPath = path;
            // The item now carries these paths, and it is the object later passed to createView
            // and saveAndApply.
            wallpaperItem.setNativeClockPath(clockPath);

            previewSurface.post(new ClockPreviewNoOpRunnable(this));
            // Storage permissions are requested only when the clock files directory is unavailable.
            boolean hasExternalDir = getExternalFilesDir("wallpaper_clock") != null;
            if (hasExternalDir) {
                downloadAllLayers();
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED) {
                    downloadAllLayers();
                } else {
                    String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    // Request code 8 is matched in onRequestPermissionsResult, which starts the
                    // downloads once both permissions are granted.
                    ActivityCompat.requestPermissions(this, permissions, 8);
                }
            }
        }
    }

    public static void checkLayersDone(ClockPreviewActivity preview) {
        // A preview left before its downloads ended builds nothing.
        if (preview.isDestroyed()) {
            return;
        }
        // Example: successMask 15 (layers 0..3) and failMask 16 (layer 4) OR to 31, so the round
        // is over. successMask is not 31, so the fail branch runs.
        if ((preview.successMask | preview.failMask) == 31) {
            if (preview.successMask == 31) {
                preview.progressBar.setProgress(preview.progressBar.getMax());
                Log.d("ClockPreviewActivity", "download all success");
                // The masks are cleared before the view is built, so a later round starts from
                // zero.
                preview.successMask = 0;
                preview.failMask = 0;
                // If a controller already exists it is reused rather than created again.
                if (preview.renderer == null) {
                    preview.renderer = new ClockWallpaperController(preview, true);
                }
                preview.renderer.setSurfaceView(preview.previewSurface);
                preview.previewSurface.setVisibility(View.VISIBLE);

                preview.renderer.createView(preview.wallpaperItem);

                preview.runOnUiThread(new ClockPreviewRunnable(preview));
            } else {
                Log.d("ClockPreviewActivity", "download all fail");
                preview.successMask = 0;
                preview.failMask = 0;
                preview.loadingLayout.setVisibility(View.GONE);
                preview.loadFailLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Layer indices 0..4 become mask bits 1, 2, 4, 8, 16. clockPath is null when the clock files
     * directory is unavailable: nothing can be downloaded then.
     */
    public final void downloadAllLayers() {
        if (clockPath == null) {
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The order of calls fixes each layer's bit: dial 0, hour 1, minute 2, second 3,
        // background 4. The preview path set in onCreate is not downloaded here.
        downloadLayer(wallpaperItem.getClockDial(), clockPath.getClockdialPath(), 0);
        downloadLayer(wallpaperItem.getHourImg(), clockPath.getHourPath(), 1);
        downloadLayer(wallpaperItem.getMinImg(), clockPath.getMinPath(), 2);
        downloadLayer(wallpaperItem.getSecImg(), clockPath.getSecPath(), 3);
        downloadLayer(wallpaperItem.getBg(), clockPath.getBgPath(), 4);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        tryShowInterstitial(true, "clock");
    }

    /**
     * Handles one layer. An empty URL counts as success at once. With no network, a toast and the
     * failure layout are shown and the masks are left as they are. Otherwise the file is fetched
     * to path, and the listener records the result in bit 1 << layer.
     */
    public final void downloadLayer(String url, String path, final int layer) {
        // A layer without a URL has nothing to download and counts as done.
        if (TextUtils.isEmpty(url)) {
            successMask |= (1 << layer);
            checkLayersDone(this);
            return;
        }
        if (AppUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            DownloadUtil.getInstance().downloadFile(url, path, new DownloadListener() {
                @Override
                public void onProgress(String requestUrl, int percentage) {
                    // The bar shows the mean of all five layers: the reported values are summed
                    // and divided by 5, so layers that have not reported yet count as 0. Example:
                    // layers at 100, 100 and 50 with two silent give 250 / 5 = 50.
                    layerProgress.append(layer, percentage);
                    int totalProgress = 0;
                    for (int i = 0; i < layerProgress.size(); i++) {
                        int progress = layerProgress.valueAt(i);
                        totalProgress += progress;
                    }
                    progressBar.setProgress(totalProgress / 5);
                }

                @Override
                public void onSuccess(String requestUrl, File destFile) {
                    Log.d("ClockPreviewActivity", "download layer" + layer + " success");
                    successMask |= (1 << layer);
                    checkLayersDone(ClockPreviewActivity.this);
                }

                @Override
                public void onFailure(String requestUrl, String errorMessage) {
                    Log.d("ClockPreviewActivity", "download layer" + layer + " fail");
                    failMask |= (1 << layer);
                    checkLayersDone(ClockPreviewActivity.this);
                }
            });
        } else {
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_reload:
                downloadAllLayers();
                break;
            case R.id.tv_set_wallpaper:
                // renderer is non-null only after all five layers succeeded, so before that this
                // button does nothing.
                if (renderer != null) {
                    try {
                        renderer.saveAndApply(wallpaperItem);
                        EventTracker.getInstance().trackEvent("clock_set_wp_click");
                        EventTracker.getInstance().trackEvent("all_set_wp_click");
                        // On success the caller receives RESULT_OK and the preview closes. If an
                        // exception is thrown, the activity stays open and only logs it.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        Log.d("ClockPreviewActivity", "setSystemWallpaper exception " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // checkLayersDone returns early once isDestroyed is true, so download callbacks that
        // arrive after this point do not rebuild the released renderer.
        if (renderer != null) {
            renderer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(code, permissions, results);
        // The results.length > 1 check guards both indices. A cancelled permission dialog delivers
        // an empty array, and then nothing happens.
        if (code == 8 && results.length > 1 && results[0] == PackageManager.PERMISSION_GRANTED && results[1] == PackageManager.PERMISSION_GRANTED) {
            Log.d("ClockPreviewActivity", "permission granted");
            downloadAllLayers();
        }
    }

}
