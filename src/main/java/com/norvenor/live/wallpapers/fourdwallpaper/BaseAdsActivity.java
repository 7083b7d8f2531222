package com.norvenor.live.wallpapers.fourdwallpaper;

import android.util.Log;
import android.view.WindowManager;

import ad.request.AdController;
import app.ads.AdManager;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

/**
 * Base of the preview screens: an interstitial is loaded when the screen opens and tried when
 * the user leaves it.
 */
public class BaseAdsActivity extends BaseActivity {

    /**
     * Stays null until loadInterstitial runs with both switches on; tryShowInterstitial then shows
     * nothing and returns false.
     */
    public AdController interstitialAd;
    /**
     * Set by tryShowInterstitial: the screen finishes when the shown ad closes.
     */
    public boolean finishOnClose;

    /**
     * Loads the slot's interstitial for later; nothing with ads or interstitials off.
     */
    public void loadInterstitial(AdManager.AdSlot slot) {
        if (GrayStatus.ad_on && GrayStatus.fourdwb_interstitial_ads) {
            interstitialAd = new AdController();
            interstitialAd.family = "interstitial";
            interstitialAd.adConfig = AdManager.buildRequest(slot);
            // onClose goes through onInterstitialClosed, so subclasses that override it can act
            // when the ad closes.
            interstitialAd.listener = new AdController.SimpleListener() {
                @Override
                public void onClose() {
                    onInterstitialClosed();
                }

                @Override
                public void onFail() {
                    Log.d("BaseAdsActivity", "interstitial failed");
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onClick() {
                }
            };
            interstitialAd.loadAd(this);
        }
    }

    /**
     * Shows the loaded interstitial; true when one was shown. type names the screen in the log.
     */
    public boolean tryShowInterstitial(boolean finishOnClose, String type) {
        // The switches are checked again at show time, so turning them off after the load also
        // stops the show.
        if (GrayStatus.ad_on && GrayStatus.fourdwb_interstitial_ads && interstitialAd != null
                && interstitialAd.showAd(this)) {
            Log.d("BaseAdsActivity", "interstitial shown: " + type);
            // Stored only when an ad was actually shown; a failed show leaves the previous value.
            this.finishOnClose = finishOnClose;
            return true;
        }
        return false;
    }

    public void onInterstitialClosed() {
        // The isFinishing check keeps a screen that is already closing from being finished twice.
        if (finishOnClose && !isFinishing()) {
            finish();
        }
    }

    /**
     * Keeps the screen out of screenshots and recent-apps thumbnails.
     */
    public void setScreenSecure(boolean secure) {
        if (secure) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
