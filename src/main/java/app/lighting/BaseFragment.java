/*
 * Gives content fragments one interstitial ad that is loaded, shown and reloaded around the view
 * lifecycle. A subclass calls loadInterstitialAd with an ad slot to build the controller and start
 * loading. It then calls showInterstitialAd with a section name, which logs that section's event
 * and shows the ad. Both methods do nothing unless GrayStatus.ad_on and
 * GrayStatus.fourdwb_interstitial_ads are set, and showing also needs an earlier load. The
 * controller is cleared when the view is destroyed, so a show after that does nothing until the
 * next load.
 */
package app.lighting;

import android.util.Log;

import ad.request.AdController;
import app.ads.AdManager;
import app.analytics.Analytics;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

public abstract class BaseFragment extends BaseListFragment {

    public static final String tag = BaseFragment.class.getSimpleName();

    public AdController interstitialAd;

    public void loadInterstitialAd(AdManager.AdSlot slot) {
        if(GrayStatus.ad_on  && GrayStatus.fourdwb_interstitial_ads) {
            interstitialAd = new AdController();
            interstitialAd.family = "interstitial";
            interstitialAd.adConfig = AdManager.buildRequest(slot);

            interstitialAd.listener = new AdController.SimpleListener() {
                // Preloads the next ad once the shown one is closed.
                @Override
                public void onClose() {
                    // The activity is null once the fragment is detached, so the reload is skipped
                    // then.
                    if (getActivity() != null)
                        interstitialAd.loadAd(getActivity());
                }

                @Override
                public void onFail() {
                    Log.d(tag, "InterstitialAd error code ");
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onClick() {
                }
            };
            interstitialAd.loadAd(getActivity());
        }
    }

    public void showInterstitialAd(String fragment_name) {
        if(GrayStatus.ad_on  && GrayStatus.fourdwb_interstitial_ads && interstitialAd != null) {
            if(fragment_name.equals("3d")) {
                Analytics.logEvent("wallpaper3d_insert_ads_show", "wallpaper3d_insert_ads_show");
            } else if(fragment_name.equals("4k")) {
                Analytics.logEvent("wallpaper4k_insert_ads_show", "wallpaper4k_insert_ads_show");
            } else if(fragment_name.equals("lighting")) {
                Analytics.logEvent("wallpaperlive_insert_ads_show", "wallpaperlive_insert_ads_show");
            }

            interstitialAd.showAd(getActivity());
            // If showing left no ad ready and none is loading, a new load starts so the next call
            // has an ad to show.
            if (!interstitialAd.isAdReady() && !interstitialAd.loading) {
                interstitialAd.loadAd(getActivity());
            }
        }
    }

    @Override
    public void onDestroyView() {
        interstitialAd = null;
        super.onDestroyView();
    }
}
