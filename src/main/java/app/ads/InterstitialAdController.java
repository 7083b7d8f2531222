/*
 * Wraps one interstitial AdController for a slot and keeps it loaded. The controller is built from
 * AdManager.buildRequest, so it requests only the slot's AdMob id. The first load starts in the
 * constructor and a new load starts after every close, both only while GrayStatus.ad_on and
 * fourdwb_interstitial_ads are true. show applies the same two switches.
 */
package app.ads;

import ad.request.AdController;
import ad.request.model.AdItemList;

import android.app.Activity;

import com.norvenor.live.wallpapers.network.entity.GrayStatus;

/**
 * 插页广告类封装
 */
public class InterstitialAdController {
    public Activity activity;
    public AdController interstitial = null;

    /**
     * 加载插页广告
     *
     * @param context Activity
     */
    public InterstitialAdController(AdManager.AdSlot adSlot, final Activity context) {
        activity = context;
        AdItemList adItemList = AdManager.buildRequest(adSlot);
        AdController adController = new AdController();
        adController.family = "interstitial";
        adController.adConfig = adItemList;
        // Only onClose acts: it requests the next ad right away, so a later show() can succeed.
        adController.listener = new AdController.SimpleListener() {
            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                if (GrayStatus.ad_on) {
                    if (GrayStatus.fourdwb_interstitial_ads) {
                        if (interstitial != null) {

                            interstitial.loadAd(activity);

                        }
                    }
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        };

        // Assigned before the first load so that onClose finds a non-null controller.
        interstitial = adController;

        if (GrayStatus.ad_on) {
            if (GrayStatus.fourdwb_interstitial_ads) {
                adController.loadAd(activity);

            }
        }
    }

    /**
     * Shows the loaded ad; returns false whenever either switch is off or no ad is ready.
     */
    public boolean show() {
        if (GrayStatus.ad_on) {
            if (GrayStatus.fourdwb_interstitial_ads) {
                if (interstitial != null) {
                    return interstitial.showAd(activity);
                }
            }
        }
        return false;
    }
}
