/*
 * Runs when the executor delivers an ad callback. It stores that callback on the controller and
 * starts a process chain built from the controller's config and family, the weak activity
 * reference and the auto-show flag.
 */
package ad.request;

import java.lang.ref.WeakReference;

import ad.loader.ProcessChain;
import app.exec.api.AdCallback;
import app.exec.api.ChainCallback;

/**
  * 拿到广告回调后启动处理链
  */

public class ShowCallback implements ChainCallback {
    public final boolean autoShow;
    public final WeakReference activityRef;
    public final AdController owner;

    public ShowCallback(AdController adController, WeakReference activityWeakReference, boolean auto) {
        owner = adController;
        activityRef = activityWeakReference;
        this.autoShow = auto;
    }

    @Override
    public void onResult(AdCallback adCb) {
        // Stored first, so a later AdController.showAd uses this same callback.
        owner.adCallback = adCb;

        ProcessChain chain = new ProcessChain(activityRef,
                owner.adConfig,
                owner.family,
                autoShow,
                adCb);
        chain.runNext();
    }
}
