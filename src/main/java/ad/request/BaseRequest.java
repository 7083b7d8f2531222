/*
 * Common base for loaders that keeps a state value, set here to 1 while loading, 2 on success, -1
 * on failure and 0 after show or destroy, and turns outcomes into named events on the listener.
 * requestAd checks id and count, then calls the subclass doLoad, which reports back through
 * onLoadSuccess, reportFailure and the other report methods. On success the loader is registered
 * by id and scheduled to move to the pool after an hour; on failure it goes to the pool at once.
 */
package ad.request;

import static ad.request.util.AdRequestUtil.logDebug;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.ArrayList;

import ad.api.AdLoader;
import ad.cache.LoaderCache;
import ad.cache.RemoveRequestTask;
import ad.cache.ValidityChecker;
import ad.request.model.AdCacheKey;
import ad.request.util.AdRequestUtil;
import app.exec.api.AdCallback;
import app.exec.core.AdListener;

public abstract class BaseRequest implements AdLoader {


    public int count;
    public int state;
    public AdCallback listener;
    public String adId;

    /**
     * Empty hook that loadById runs after rebinding id and listener.
     */
    public void beforeLoad() {
    }

    /**
     * The base version shows nothing: it resets state to 0, so isSuccess turns false, and returns
     * false.
     */
    @Override
    public boolean tryShow(Activity act) {

        state = 0;
        return false;
    }


    @Override
    public void destroy() {

        state = 0;
    }

    @Override
    public void requestAd(Activity act,
                          String id,
                          int count, String platform, String adType,
                          AdCallback listener) {

        this.adId = id;
        this.count = count;
        this.listener = listener;

        logDebug("AbsRequest", "start load id =" + id + "\t" + "ad-platform:" + platform + "\t" + adType);
        // Fields are set before this check, so a failure for an empty id or a count below 1
        // reaches this listener and also moves the loader to the pool.
        if (TextUtils.isEmpty(id) || count < 1) {
            reportFailure("request params not valid", -1);
            return;
        }
        // Loading is set before doLoad, so a load that ends at once keeps its own state.
        state = 1;
        doLoad(act);

    }

    @Override
    public void loadById(String adId, AdCallback callback) {

        // Does not load anything: it only rebinds id and listener and runs beforeLoad, leaving
        // state untouched.
        this.adId = adId;
        this.listener = callback;
        beforeLoad();
    }

    public void reportClick() {

        logDebug("AbsRequest", "click id =" + adId);
        // The listener must be an AdListener; any other AdCallback makes the cast throw.
        if (listener != null) {
            ((AdListener) listener).emit("click", null);
        } else {
            logDebug("adutil", "click message missed");
        }
    }


    public void reportClose() {

        logDebug("AbsRequest", "closed id =" + adId);
        // Unlike click, close passes this loader as the event data.
        if (listener != null) {
            ((AdListener) listener).emit("close", this);
        } else {
            logDebug("adutil", "close message missed");
        }
    }

    @Override
    public String getId() {

        return adId;
    }


    /**
     * The ads are not stored here. The loader is registered by id, and the task later moves it to
     * the pool on the checker thread.
     */
    public void cacheAds(ArrayList<AdCacheKey> ads, boolean success) {

        ValidityChecker checker = ValidityChecker.instance;
        LoaderCache cache = LoaderCache.instance;
        synchronized (cache) {
            if (!TextUtils.isEmpty(adId)) {
                cache.requests.put(adId, this);
            }
        }
        // 一小时后移出请求表
        checker.handler.postDelayed(new RemoveRequestTask(checker, this), DateUtils.HOUR_IN_MILLIS);
        if (success) {
            if (listener != null) {
                ((AdListener) listener).emit("success", null);
            } else {
                logDebug("adutil", "success message missed");
            }
        }
    }

    public void reportReward() {
        logDebug("AbsRequest", "reward id =" + adId);
        if (listener != null) {
            ((AdListener) listener).emit("earn", null);
        } else {
            logDebug("adutil", "earned message missed");
        }
    }

    @Override
    public boolean isSuccess() {
        return state == 2;
    }

    public abstract void doLoad(Activity act);

    /**
     * Sets failed and moves the loader to the pool before notifying, so a listener that reloads
     * sees that state.
     */
    public void reportFailure(String msg, int code) {

        logDebug("AbsRequest", "failed load id =" + adId + ",code " + code + ",msg " + msg);

        state = -1;
        LoaderCache.instance.putRequest(this);
        AdRequestUtil.reportFailed(listener);
    }

    public void onLoadSuccess(ArrayList<AdCacheKey> ads) {

        logDebug("AbsRequest", "sucess load id =" + adId);
        // State becomes 2 before cacheAds, so a success listener already sees isSuccess true.
        state = 2;
        cacheAds(ads, true);
    }


}
