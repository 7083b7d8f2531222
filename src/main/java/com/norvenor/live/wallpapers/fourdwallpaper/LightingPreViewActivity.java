/*
 * Previews a lighting wallpaper from the launching intent: it downloads the preview media to a
 * per-wallpaper file in app-specific external storage, plays it on a SurfaceView through
 * WallpaperVideoManager, and lets the user apply it through BaseWallpaperManager with
 * WallpaperVideoService. onCreate builds videoPath and calls checkStoragePermission, which goes to
 * loadPreview or requests storage permissions. The video manager is created on the first
 * successful download and is required by the set button, so setting only works after a preview has
 * loaded. The media path is saved to WallpaperPrefs under a preview key when played and under an
 * applied key when set.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdCounters;
import app.ads.AdManager;
import app.analytics.Analytics;
import app.tracking.EventTracker;
import app.util.AppUtils;

import com.background.android.pictures.R;
import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.video.WallpaperVideoManager;
import com.taldatec.wallpaper.video.WallpaperVideoService;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;

import app.prefs.WallpaperPrefs;

import java.io.File;

public class LightingPreViewActivity extends BaseAdsActivity {
    public static final int DEFAULT_POSITION = 0;
    public SurfaceView surfaceView;
    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;
    public LinearLayout setWallpaperLayout;
    public ProgressBar progressBar;

    /**
     * List position from the intent, 101 when absent; only positions of 100 or less send
     * title-based events.
     */
    public int position;
    /**
     * Local media file for this wallpaper; null when there is no external files directory, which
     * leaves the screen without a download.
     */
    public String videoPath;
    /**
     * Stays null until the first successful download, and the set button does nothing while it is
     * null.
     */
    public WallpaperVideoManager videoManager;
    public LightingWallpaperItem.DataBean wallpaper;

    @Override
    public void onBackPressed() {
        // For this package name the ad is attempted and the screen closes regardless, without
        // touching the counter.
        if ("com.background.android.pictures".equals(this.getPackageName())) {
            this.tryShowInterstitial(true, "lighting");
            this.finish();
        } else {
            // The shared static counter goes up on every back press for other package names, even
            // when the preview-back flag is off.
            AdCounters.clickCount++;
            if (GrayStatus.wallpaper_lighting_preview_back) {
                // Every second back press skips the interstitial
                if (GrayStatus.wallpaper_lighting_list_return_ads && (AdCounters.clickCount % 2) == 0) {
                    // Closing goes through super.onBackPressed rather than finish, so the default
                    // back handling of the base classes runs.
                    super.onBackPressed();
                } else if (!this.tryShowInterstitial(true, "lighting")) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Storage permissions are only consulted when getExternalFilesDir returns null; an existing
     * directory goes straight to loadPreview.
     */
    public final void checkStoragePermission() {
        boolean directoryIsNull = this.getExternalFilesDir("wallpaper_lighting") == null;
        if (!directoryIsNull) {
            loadPreview();
            return;
        }
        boolean hasWritePermission = (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean hasReadPermission = (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (hasWritePermission && hasReadPermission) {
            loadPreview();
        } else {
            // Request code 8 matches the case in onRequestPermissionsResult; results come back as
            // write, then read.
            ActivityCompat.requestPermissions(LightingPreViewActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 8: {
                // The length check protects the two index reads when the request is cancelled and
                // the array is empty.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // No action on grant
                }
                break;
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_reload:
                checkStoragePermission();
                // The retry event is sent after the check, whether or not it led to a download.
                EventTracker.getInstance().trackEvent("lighting_loading_fail_page_retry");
                break;
            case R.id.layout_set_wallpaper:
                // Positions above 100, including the default 101, send no title-based setting
                // event.
                if (position <= 100) {
                    EventTracker.getInstance().trackEvent(Analytics.newBuilder("lighting_wallpaper_detail_setting_").append(wallpaper.getTitle()).toString());
                }
                // The manager exists only after a successful download, so a set click before that
                // is ignored.
                BaseWallpaperManager manager = videoManager;
                if (manager != null) {
                    try {
                        String path = videoPath;
                        // The applied path is written with apply(), which queues the write, before
                        // the picker call.
                        if (!TextUtils.isEmpty(path)) {
                            WallpaperPrefs.getInstance(manager.context).prefs.edit().putString("wallpaper_media_path_applied", path).apply();
                        }
                        BaseWallpaperManager.startLiveWallpaperPicker(manager.context, WallpaperVideoService.class);
                        BaseWallpaperManager.refreshWallpaperId(manager.context);

                        EventTracker.getInstance().trackEvent("live_set_wp_click");
                        EventTracker.getInstance().trackEvent("all_set_wp_click");
                        EventTracker.getInstance().trackEvent("apply_lighting_" + wallpaper.getId());

                        FourDActivity.notifyWallpaperApplied();

                        AppUtils.registerSetWallpaperHandler();

                        // Result code 101 tells the calling activity that a wallpaper was set
                        // before this screen closes.
                        setResult(101);
                        finish();
                    } catch (Exception e) {
                        Log.d("LightingPreViewActivity", Analytics.newBuilder("setSystemWallpaper exception ").append(e.getMessage()).toString());
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenSecure(true);
        setContentView(R.layout.activity_lighting_preview);
        EventTracker.getInstance().trackEvent("show_lighting_detail");
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        setWallpaperLayout = findViewById(R.id.layout_set_wallpaper);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        findViewById(R.id.tv_reload).setOnClickListener(this::onClick);
        setWallpaperLayout.setOnClickListener(this::onClick);
        // The surface is looked up here but only made visible by the success callback, once the
        // video is ready to play.
        surfaceView = findViewById(R.id.surface_view);

        // Starts loading the interstitial that onBackPressed later tries to show for the
        // "lighting" screen.
        loadInterstitial(AdManager.INSERT_LIVE_PREVIEW);

        Intent intent = getIntent();
        wallpaper = intent.getParcelableExtra("wallpaper");
        if (wallpaper != null) {
            EventTracker.getInstance().trackEvent(Analytics.newBuilder("show_lighting_detail_").append(wallpaper.getId()).toString());
            // A missing position defaults to 101, treated as a non-listed position.
            position = intent.getIntExtra("position", 101);
            if (position <= 100) {
                EventTracker.getInstance().trackEvent(Analytics.newBuilder("lighting_wallpaper_detail_show_").append(wallpaper.getTitle()).toString());
            }
            loadingLayout.setVisibility(View.VISIBLE);
            // Local target: <files>/wallpaper_lighting/<id>/wallpaper<extension of the preview url>
            File externalFilesDir = getExternalFilesDir("wallpaper_lighting");
            // The path stays null with no external directory or an empty preview. The download
            // then never starts and the loading view stays visible.
            String path = null;
            if (externalFilesDir != null) {
                path = AppUtils.buildLayerPath(wallpaper.getId(), wallpaper.getPreview(), externalFilesDir.getPath(), "wallpaper");
            }
            videoPath = path;
            // An empty or null path skips the permission check and the download, so the loading
            // view stays up.
            if (!TextUtils.isEmpty(videoPath)) {
                checkStoragePermission();
            }
        }
        if (AppUtils.hasNavigationBar(this)) {
            ((FrameLayout.LayoutParams) setWallpaperLayout.getLayoutParams()).setMargins(0, 0, 0, AppUtils.dpToPx(this, 80.0F));
        }
    }

    /**
     * Each call downloads to the same videoPath again; the reload button reaches it through
     * checkStoragePermission.
     */
    public final void loadPreview() {
        if (AppUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            DownloadUtil.getInstance().downloadFile(wallpaper.getPreview(), videoPath, new DownloadListener() {
                @Override
                public void onProgress(String url, int progress) {
                    progressBar.setProgress(progress);
                }

                @Override
                public void onSuccess(String url, File file) {
                    // A preview left before the download ended plays nothing.
                    if (isDestroyed()) {
                        return;
                    }
                    Log.d("LightingPreViewActivity", "download layer success");
                    EventTracker.getInstance().trackEvent("download_lighting");
                    EventTracker.getInstance().trackEvent(Analytics.newBuilder("download_lighting_").append(wallpaper.getId()).toString());
                    // Created once and reused across reloads, bound to the holder of this
                    // activity's surface.
                    if (videoManager == null) {
                        videoManager = new WallpaperVideoManager(LightingPreViewActivity.this, true, surfaceView.getHolder());
                    }
                    WallpaperVideoManager manager = videoManager;
                    String path = videoPath;
                    if (!TextUtils.isEmpty(path)) {
                        // The preview path is written to preferences before playback starts, and
                        // each success assigns the manager a new MediaPlayer before playVideo.
                        WallpaperPrefs.getInstance(manager.context).prefs.edit().putString("wallpaper_media_path_preview", path).apply();
                        manager.mediaPlayer = new MediaPlayer();
                        manager.playVideo();
                    }
                    // The surface and set button appear only here, so the set click can count on a
                    // non-null manager.
                    surfaceView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.GONE);
                    setWallpaperLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(String url, String errorMsg) {
                    Log.d("LightingPreViewActivity", "download layer fail: " + errorMsg);
                    loadingLayout.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.VISIBLE);
                    // The fail-page event pairs with the retry event sent from the reload button.
                    EventTracker.getInstance().trackEvent("lighting_loading_fail_page_show");
                }
            });
        } else {
            // Without a network no download is tried, and the fail layout with its reload button
            // shows at once.
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }
}
