/*
 * Drives one ad. loadAd clears the current loader, marks loading and runs a chain executor whose
 * result callback starts a process chain from this controller's config. PullCallback writes the
 * outcome back by clearing loading, setting ad and forwarding events to listener. showAd acts only
 * once the loader reports success, rebinding the stored callback before trying to show. Nested
 * abstract adapters turn event names into separate methods.
 */
package ad.request;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ad.api.AdLoader;
import ad.request.model.AdCacheKey;
import ad.request.model.AdItemList;
import app.exec.api.AdCallback;
import app.exec.core.ChainExecutor;
import app.exec.impl.CurrentThreadExecutor;

/**
 * 完成广告的加载、展示和生命周期回调
 */
public class AdController {

    public AdCallback adCallback;
    public  EventCallback listener;

    public AdItemList adConfig;
    /**
     * Set true by loadAd and cleared by PullCallback on any event; volatile so another thread
     * reading it sees the change.
     */
    public volatile boolean loading = false;
    /**
     * Passed to ProcessChain as the ad family; defaults to native.
     */
    public String family = "native";

    public AdLoader ad;

    public final boolean isAdReady() {
        return ad != null && ad.isSuccess();
    }


    public void loadAd(Activity activity) {
        // Dropping the old loader first keeps isAdReady false until PullCallback stores a new one.
        ad = null;
        loading = true;

        // Only a weak reference to the activity is kept, so a pending load does not keep it alive.
        WeakReference reference = new WeakReference(activity);
        ShowCallback showCallback = new ShowCallback(this,
                reference,
                true);

        ChainExecutor pull = new ChainExecutor(showCallback);
        pull.setThreadMode(0);
        pull.callbackExecutor = new CurrentThreadExecutor();
        pull.execute(new PullCallback(this));
    }


    public final boolean showAd(Activity activity) {


        if (isAdReady()) {
            // loadById rebinds adCallback to the loader before showing; in BaseRequest it resets
            // id and listener and calls beforeLoad, so show events reach the callback from the
            // last load.
            ad.loadById(ad.getId(), adCallback);
            ad.tryShow(activity);
            return true;
        }
        return false;
    }

    /**
     * Maps only success and failed; any other event name, such as click, is ignored.
     */
    public static abstract class AdLoaderCallback implements  EventCallback {
        @Override
        public void onEvent(String name, ArrayList<AdCacheKey> data) {

            switch (name) {
                case "success":
                    onSuccess(data);
                    break;
                case "failed":
                    onFail();
                    break;
            }

        }

        public abstract void onSuccess(ArrayList<AdCacheKey> data);

        public abstract void onFail();
    }

    /**
     * onEarn is fixed to do nothing, so subclasses need not handle rewards.
     */
    public static abstract class SimpleListener extends EventListener {

        @Override
        public final void onEarn() {

        }

    }

    /**
     * Unknown event names fall through without any call.
     */
    public static abstract class EventListener implements EventCallback {


        @Override
        public void onEvent(String name, ArrayList<AdCacheKey> data) {

            switch (name) {
                case "success":
                    onSuccess();
                    break;
                case "failed":
                    onFail();
                    break;
                case "click":
                    onClick();
                    break;
                case "close":
                    onClose();
                    break;
                case "earn":
                    onEarn();
                    break;
            }
        }

        public abstract void onClick();

        public abstract void onClose();

        public abstract void onEarn();

        public abstract void onFail();

        public abstract void onSuccess();
    }
}
