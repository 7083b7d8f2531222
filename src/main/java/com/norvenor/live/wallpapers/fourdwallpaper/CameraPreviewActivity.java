/*
 * Shows three guide images in a pager, then lets the user pick the back camera ("transparent") or
 * the front camera ("mirror") for the camera live wallpaper. A pick saves the facing and checks
 * the CAMERA permission, requesting it if missing. unlock then shows the reward dialog when ads
 * and reward ads are on, or sets the wallpaper directly. Earning the reward sets the wallpaper
 * when the video closes. showInterstitialThenSet shows the preloaded interstitial first when it
 * can, and sets the wallpaper once that ad closes.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.prefs.WallpaperPrefs;
import app.rating.RewardedAdDialog;
import app.tracking.EventTracker;
import app.ui.listener.CameraBackListener;
import app.ui.listener.CameraCancelListener;
import app.ui.listener.CameraPageListener;
import app.util.AppUtils;

import com.background.android.pictures.R;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.camera.CameraWallpaperService;

/**
 * The camera wallpaper: three guide pages, then "transparent" (back camera) or "mirror" (front
 * camera), unlocked through the reward dialog, and set as the camera live wallpaper.
 */
public class CameraPreviewActivity extends BaseAdsActivity {
    /**
     * Guide page backgrounds in pager order; the array length is the page count.
     */
    public static final int[] PAGES = {R.drawable.ic_bg_camera_back, R.drawable.ic_bg_camera_fronts, R.drawable.bg_prompt_header};
    public ViewPager viewPager;
    public View leftArrow;
    public View rightArrow;
    public RewardedAdDialog unlockDialog;
    /**
     * Camera.CameraInfo facing of the chosen wallpaper, saved for the service on set.
     */
    public int facing;
    /**
     * Cleared by each unlock and set by the reward callback, so only a reward earned after the
     * latest pick sets the wallpaper on close.
     */
    public boolean rewarded;
    /**
     * True while a shown interstitial is pending; onInterstitialClosed clears it and sets the
     * wallpaper.
     */
    public boolean setAfterInterstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        viewPager = findViewById(R.id.view_pager);
        leftArrow = findViewById(R.id.left_arrow);
        rightArrow = findViewById(R.id.right_arrow);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key is its own view, because instantiateItem returns that view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(CameraPreviewActivity.this);
                page.setBackgroundResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new CameraPageListener(this));
        // All five buttons share onClick, which switches on the view id.
        for (int id : new int[]{R.id.iv_back, R.id.left_arrow, R.id.right_arrow, R.id.tv_transparent, R.id.tv_mirror}) {
            findViewById(id).setOnClickListener(this::onClick);
        }
        // Preloaded here so that showInterstitialThenSet has an ad ready later.
        loadInterstitial(AdManager.INSERT_INTERRUPT_REWARD);
        unlockDialog = new RewardedAdDialog(this, AdManager.REWARD_LIVE, "camera");
        unlockDialog.backPressListener = new CameraBackListener(this);
        unlockDialog.cancelListener = new CameraCancelListener(this);
        unlockDialog.adListener = new RewardedAdDialog.RewardedVideoListener() {
            @Override
            public void onUserEarnedReward() {
                rewarded = true;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (rewarded) {
                    setWallpaper();
                }
            }
        };
        EventTracker.getInstance().trackEvent("camera_page_show");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.left_arrow:
                // ViewPager clamps the index, so the left arrow on the first page and the right
                // arrow on the last page do nothing.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.right_arrow:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            case R.id.tv_transparent:
                choose(Camera.CameraInfo.CAMERA_FACING_BACK);
                break;
            case R.id.tv_mirror:
                choose(Camera.CameraInfo.CAMERA_FACING_FRONT);
                break;
        }
    }

    /**
     * The wallpaper shows the camera, so the permission is asked for first.
     */
    public void choose(int facing) {
        // Kept in a field because the permission answer arrives later in
        // onRequestPermissionsResult, and unlock and setWallpaper read it from there.
        this.facing = facing;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            unlock();
        } else {
            // Code 9 is the one matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 9);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result from an interrupted request, does nothing; the user can
        // pick again.
        if (requestCode == 9 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            unlock();
        }
    }

    /**
     * With reward ads on, the dialog offers the unlock; watching it sets the wallpaper, closing it
     * goes through an interstitial first.
     */
    public void unlock() {
        rewarded = false;
        if (GrayStatus.ad_on && GrayStatus.fourdwb_reward_ads) {
            // Passes "item_mirror" for the front camera and "item_transparent" otherwise.
            unlockDialog.showForType(getString(R.string.item_camera_feed_txt_unlock),
                    facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "item_mirror" : "item_transparent");
        } else {
            setWallpaper();
        }
    }

    public void showInterstitialThenSet() {
        // Passing false keeps the base class from finishing the screen on close, since
        // setWallpaper finishes it. When no ad is shown, the wallpaper is set at once.
        setAfterInterstitial = tryShowInterstitial(false, "camera");
        if (!setAfterInterstitial) {
            setWallpaper();
        }
    }

    @Override
    public void onInterstitialClosed() {
        super.onInterstitialClosed();
        if (setAfterInterstitial) {
            // Cleared before setWallpaper so that a later close cannot set the wallpaper again.
            setAfterInterstitial = false;
            setWallpaper();
        }
    }

    public void setWallpaper() {
        // Saved before the picker opens so the service can read the chosen facing.
        WallpaperPrefs.getInstance(this).prefs.edit().putInt(CameraWallpaperService.FACING_KEY, facing).apply();
        try {
            BaseWallpaperManager.startLiveWallpaperPicker(this, CameraWallpaperService.class);
            AppUtils.registerSetWallpaperHandler();
            EventTracker.getInstance().trackEvent("camera_set_wp_click");
            EventTracker.getInstance().trackEvent("all_set_wp_click");
            finish();
        } catch (Exception e) {
            // If the picker cannot open, the error is only logged: nothing is tracked, the screen
            // stays open and the saved facing remains.
            Log.d("CameraPreviewActivity", "setSystemWallpaper exception " + e.getMessage());
        }
    }
}
