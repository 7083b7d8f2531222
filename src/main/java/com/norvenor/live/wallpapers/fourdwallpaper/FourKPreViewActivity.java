/*
 * Shows one 4K wallpaper from the launching intent, downloads its preview image to a per-wallpaper
 * file in app-specific external storage, displays it, and lets the user set it as the system
 * wallpaper. onCreate reads the "wallpaper" extra and builds the single target path in filePaths,
 * then calls checkStoragePermission. That method goes on to loadPreview when an external files
 * directory exists or both storage permissions are held, and otherwise requests them. loadPreview
 * switches the loading, failure and set-wallpaper layouts from the download callbacks, and the
 * reload button runs the check and download again. Back presses and the set button send analytics
 * events and, depending on GrayStatus flags, try an interstitial ad.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdCounters;
import app.ads.AdManager;
import app.analytics.Analytics;
import app.data.AppPrefs;
import app.tracking.EventTracker;
import app.ui.listener.FourKResponseCallback;
import app.util.AppUtils;

import com.background.android.pictures.R;
import com.google.android.gms.common.util.CollectionUtils;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FourKPreViewActivity extends BaseAdsActivity {
    public static final int DEFAULT_POSITION = 0;
    public ImageView previewImage;
    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;
    public LinearLayout setWallpaperLayout;
    public ProgressBar progressBar;

    /**
     * List position from the intent, 101 when the extra is absent; only positions of 100 or less
     * send the title-based analytics events.
     */
    public int position;
    /**
     * Holds at most one entry, the local file for the preview. It stays null when
     * getExternalFilesDir returns null, and then nothing is downloaded.
     */
    public List<String> filePaths;
    /**
     * The item parcelled into the "wallpaper" extra; its id, title and preview url feed the path,
     * the download and every tracked event.
     */
    public FourKWallpaperItem.DataBean wallpaper;

    @Override
    public void onBackPressed() {
        // For this package name the flags are ignored: an interstitial is attempted and the screen
        // closes straight away, whatever the attempt returns.
        if ("com.background.android.pictures".equals(this.getPackageName())) {
            this.tryShowInterstitial(true, "4k");
            this.finish();
            return;
        }
        if (GrayStatus.wallpaper_4k_detail_back) {
            // The counter is a field on AdCounters, so it carries over between preview screens. It is
            // bumped before the check, so the first press (count 1) tries an ad and the second
            // (count 2) may skip it.
            AdCounters.retryCount++;
            // Every second back press skips the interstitial
            if (GrayStatus.wallpaper_4k_list_return_ads && (AdCounters.retryCount % 2) == 0) {
                this.finish();
            } else if (!this.tryShowInterstitial(true, "4k")) {
                this.finish();
            }
        } else {
            // With the detail-back flag off, back never tries an ad and never touches the counter.
            this.finish();
        }
    }

    /**
     * Runtime storage permissions are only consulted when getExternalFilesDir returns null; an
     * existing app-specific directory goes straight to the download.
     */
    public final void checkStoragePermission() {
        boolean directoryIsNull = this.getExternalFilesDir("wallpaper_4k") == null;
        if (!directoryIsNull) {
            loadPreview();
            return;
        }
        boolean hasWritePermission = (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean hasReadPermission = (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (hasWritePermission && hasReadPermission) {
            loadPreview();
        } else {
            // Request code 8 is the one onRequestPermissionsResult matches; the results arrive in
            // this order, write first and then read.
            ActivityCompat.requestPermissions(FourKPreViewActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 8: {
                // The length check guards the two index reads when the request was cancelled and
                // the array is empty; a grant of both only writes a log line.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("FourKPreViewActivity", "permission granted");
                }
                break;
            }
        }
    }

    /**
     * Single handler for the back icon, the reload text and the set-wallpaper layout, all wired in
     * onCreate.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_reload:
                checkStoragePermission();
                break;
            case R.id.layout_set_wallpaper:
                // Positions above 100, including the default of 101, send no title-based download
                // event.
                if (position <= 100) {
                    EventTracker.getInstance().trackEvent(Analytics.newBuilder("wallpaper_4k_detail_download_").append(wallpaper.getTitle()).toString());
                }
                // Setting uses the file at filePaths[0], which loadPreview writes; loadPreview's
                // success callback is what makes the set layout visible.
                if (!CollectionUtils.isEmpty(filePaths)) {
                    // Catching Throwable turns any failure while setting, errors included, into a
                    // toast instead of a crash, and the screen stays open.
                    try {
                        AppUtils.setWallpaperFromFile(this, filePaths.get(0));
                        EventTracker.getInstance().trackEvent("fourk_set_wp_click");
                        EventTracker.getInstance().trackEvent("all_set_wp_click");
                        EventTracker.getInstance().trackEvent("apply_4k_" + wallpaper.getId());
                        Toast.makeText(this, "Desktop wallpaper is set successfully", Toast.LENGTH_SHORT).show();
                        AppUtils.registerSetWallpaperHandler();
                        // The screen closes only after a successful set, after the events, toast
                        // and handler registration.
                        finish();
                    } catch (Throwable e) {
                        Log.d("FourKPreViewActivity", Analytics.newBuilder("setSystemWallpaper exception ").append(e.getMessage()).toString());
                        e.printStackTrace();
                        Toast.makeText(this, "Failed to set the wallpaper", Toast.LENGTH_SHORT).show();

                        // The feedback report is only posted while the has_push_wallpaper_error
                        // preference reads false, defaulting to false when unset.
                        if (!AppPrefs.getInstance().preferences.getBoolean("has_push_wallpaper_error", false)) {
                            StringBuilder buffer = new StringBuilder();
                            // Builds a one-line device summary for the message field, for example
                            // "country:US, brand:..., model:..., version:13, total_memory:3712M".
                            buffer.append("country:").append(AppUtils.getCountryCode()).append(", ").append("brand:").append(Build.BRAND).append(", ").append("model:").append(Build.MODEL).append(", ").append("version:").append(Build.VERSION.RELEASE).append(", ");
                            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                            am.getMemoryInfo(mi);
                            // Bytes become whole megabytes by integer division, so 3,892,314,112
                            // bytes gives 3712M and any remainder is dropped.
                            buffer.append("total_memory:").append(mi.totalMem / 1024 / 1024).append("M");
                            // LinkedHashMap keeps the fields in insertion order when the request
                            // is built from the map.
                            Map<String, String> map = new LinkedHashMap<>();
                            map.put("pkgname", getPackageName());
                            map.put("version", AppUtils.getVersionName(this));
                            map.put("vercode", AppUtils.getVersionCode(this));
                            // The device id is sent as AppUtils.md5Hex of the Android ID, not as
                            // the raw value.
                            map.put("did", AppUtils.md5Hex(AppUtils.getAndroidId(this)));
                            map.put("deviceModel", Build.MODEL);
                            map.put("os", Build.VERSION.RELEASE);
                            map.put("language", Locale.getDefault().getLanguage());
                            map.put("country", AppUtils.getCountryCode());
                            map.put("channelId", AppUtils.getChannel(this));
                            map.put("cpu", Build.BOARD);
                            // The "email" field carries a fixed label rather than an address,
                            // marking the report type.
                            map.put("email", "Open Wallpaper Service Error");
                            map.put("message", buffer.toString());
                            // The request is queued asynchronously, so this handler returns at
                            // once and FourKResponseCallback handles the reply.
                            RetrofitNetwork.INSTANCE.getRequest().postFeedBack(map).enqueue(new FourKResponseCallback(this));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenSecure(true);
        setContentView(R.layout.activity_4k_preview);
        EventTracker.getInstance().trackEvent("show_4k_detail");
        previewImage = findViewById(R.id.iv_image);
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        setWallpaperLayout = findViewById(R.id.layout_set_wallpaper);
        progressBar = findViewById(R.id.progress_bar);
        // All three controls share onClick, which tells them apart by view id.
        findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        findViewById(R.id.tv_reload).setOnClickListener(this::onClick);
        setWallpaperLayout.setOnClickListener(this::onClick);
        loadInterstitial(AdManager.INSERT_4K_PREVIEW);

        Intent intent = getIntent();
        // Without a "wallpaper" extra none of the block below runs, so filePaths stays null and no
        // download starts.
        wallpaper = intent.getParcelableExtra("wallpaper");
        if (wallpaper != null) {
            EventTracker.getInstance().trackEvent(Analytics.newBuilder("show_4k_detail_").append(wallpaper.getId()).toString());
            // A missing position defaults to 101, above the threshold of 100, so it counts as a
            // non-listed position.
            position = intent.getIntExtra("position", 101);
            if (position <= 100) {
                EventTracker.getInstance().trackEvent(Analytics.newBuilder("wallpaper_4k_thumbnail_show_").append(wallpaper.getTitle()).toString());
            }
            loadingLayout.setVisibility(View.VISIBLE);
            // Local target: <files>/wallpaper_4k/<id>/wallpaper<extension of the preview url>
            File externalFilesDir = getExternalFilesDir("wallpaper_4k");
            List<String> paths = null;
            if (externalFilesDir != null) {
                paths = new ArrayList<>();
                // For example, preview ".../p/123.jpg" with id 42 gives
                // <files>/wallpaper_4k/42/wallpaper.jpg; a file name without a dot gives no extension.
                String filePath = AppUtils.buildLayerPath(wallpaper.getId(), wallpaper.getPreview(), externalFilesDir.getPath(), "wallpaper");
                // An empty preview adds a null entry, so the list is still non-empty and loading
                // still starts.
                paths.add(filePath);
            }
            filePaths = paths;
            // The download starts only when a target path was built; with no external directory
            // the screen waits with nothing to load.
            if (!CollectionUtils.isEmpty(filePaths)) {
                checkStoragePermission();
            }
        }
        // On devices with a navigation bar the set button is lifted by 80 dp, converted to pixels
        // for the current density.
        if (AppUtils.hasNavigationBar(this)) {
            ((FrameLayout.LayoutParams) setWallpaperLayout.getLayoutParams()).setMargins(0, 0, 0, AppUtils.dpToPx(this, 80.0F));
        }
    }

    /**
     * Each call restarts the download to the same target path; the reload button reaches it
     * through checkStoragePermission.
     */
    public final void loadPreview() {
        // Without a network the download is never attempted, and the fail layout with its reload
        // button is shown at once.
        if (AppUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            // Downloads the preview url into filePaths[0], the path built in onCreate from the
            // wallpaper id and the preview's extension.
            DownloadUtil.getInstance().downloadFile(wallpaper.getPreview(), filePaths.get(0), new DownloadListener() {
                @Override
                public void onProgress(String url, int progress) {
                    progressBar.setProgress(progress);
                }

                @Override
                public void onSuccess(String url, File file) {
                    Log.d("FourKPreViewActivity", "download layer success");
                    EventTracker.getInstance().trackEvent("download_4k");
                    EventTracker.getInstance().trackEvent(Analytics.newBuilder("download_4k_").append(wallpaper.getId()).toString());

                    // The guard keeps the get(0) below from running on a null or empty list.
                    if (!CollectionUtils.isEmpty(filePaths)) {
                        try {
                            // A failure here shows the fail layout, whose reload loads again.
                            previewImage.setImageURI(Uri.parse(filePaths.get(0)));
                            loadingLayout.setVisibility(View.GONE);
                            loadFailLayout.setVisibility(View.GONE);
                            setWallpaperLayout.setVisibility(View.VISIBLE);
                        } catch (Throwable ignored) {
                            loadingLayout.setVisibility(View.GONE);
                            loadFailLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String url, String errorMsg) {
                    Log.d("FourKPreViewActivity", "download layer fail: " + errorMsg);
                    // Hiding loading and showing the fail layout exposes the reload button, which
                    // starts the whole check and download again.
                    loadingLayout.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // The message comes from a string resource, so its wording can be localized.
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }
}
