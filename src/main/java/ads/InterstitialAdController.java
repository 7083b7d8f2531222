/*
 * Loads and shows one interstitial ad through the Google Mobile Ads SDK within the BaseRequest
 * lifecycle. doLoad builds a fresh InterstitialAd, and beforeLoad attaches the one listener this
 * controller keeps. That listener's SDK callbacks feed load success, failure, click and close back
 * to the base class's report methods. tryShow and destroy both reset state to 0, and isSuccess
 * reads readiness from the SDK's loaded flag.
 */
package ads;

import android.app.Activity;

import ad.request.BaseRequest;
import ad.request.util.AdRequestUtil;

import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAdController extends BaseRequest {
    /**
     * Replaced on every doLoad and cleared by destroy; the listener's callbacks read whatever ad
     * is current.
     */
    public InterstitialAd interstitialAd;
    /**
     * Created once on the first beforeLoad and reused, so every later InterstitialAd gets the same
     * listener object.
     */
    public AdListener adListener;


    @Override
    public String getPlatform(){
        return "admob";
    }

    @Override
    public String getAdType(){
        return "interstitial";
    }

    @Override
    public boolean tryShow(Activity activity) {
        // State is reset before the check, so a show attempt that finds no loaded ad also clears
        // it.
        state = 0;
        if (null != interstitialAd && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        state = 0;
        interstitialAd = null;
    }


    @Override
    public boolean isSuccess() {
        // Any exception from this check falls through to the base class's answer.
        try {
            return null!=interstitialAd && interstitialAd.isLoaded();
        } catch (Exception e) {
        }
        return super.isSuccess();
    }

    @Override
    public void beforeLoad() {
        if (null == adListener) {
            adListener = new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    reportClose();
                }

                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A null error is reported as code -1 with a fixed message.
                    reportFailure(null != loadAdError ? loadAdError.getMessage() : "no message error", null != loadAdError ? loadAdError.getCode() : -1);
                }

                public void onAdImpression() {
                    super.onAdImpression();
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        // Logging only; any throwable here, such as missing response info, is
                        // swallowed so onLoadSuccess still runs.
                        AdRequestUtil.logDebug("admob", "interstitial sucess type =" + AppUtils.getAdNetworkName(interstitialAd.getResponseInfo().getMediationAdapterClassName()));
                    } catch (Throwable e) {
                    }
                    // No payload is passed; the loaded ad stays in the interstitialAd field for
                    // tryShow.
                    onLoadSuccess(null);
                }

                public void onAdClicked() {
                    reportClick();
                }
            };
        }
        // doLoad creates the ad before calling this method, so this is where each new ad gets the
        // listener.
        if (null != this.interstitialAd) {
            this.interstitialAd.setAdListener(this.adListener);
        }
    }

    @Override
    public void doLoad(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adId);
        // Runs after construction and before loadAd, so callbacks are wired before loading starts.
        beforeLoad();
        try {
            interstitialAd.loadAd(AppUtils.buildAdRequest("interstitial",adId));
        } catch (Throwable t) {
            // An exception thrown synchronously by loadAd is reported as failure code -1, with its
            // message appended.
            reportFailure("load ad ex" + t.getMessage(), -1);
        }

    }

}
