/*
 * Final pipeline step, at level 20: goes through the AdResponse items in list order and delivers
 * the first ready ad to the response's own callback, or reports failure. In every case it emits
 * skip_current_level with level 20 to the chain callback passed to process. setInput must supply
 * the AdResponse first.
 */
package ad.loader;

import ad.request.util.AdRequestUtil;
import ad.cache.AdCache;
import ad.cache.LoaderCache;
import ad.request.model.AdCacheKey;
import ad.request.model.AdResponse;
import ad.api.AdLoader;
import app.exec.api.AdCallback;
import app.exec.core.AdListener;
import app.request.ProcessStep;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import java.util.ArrayList;

/**
 * 拉取结果处理类
 */

public class ResultProcessor implements ProcessStep {
    public static String typeName = "d";
    public AdResponse request;

    @Override
    public void process(AdCallback callback) {
        // Without a response callback nothing is delivered or reported, and only the chain event
        // is sent.
        if (request.callback != null) {
            // An empty or missing list is reported as failed once, and the chain advances.
            if (request.ads == null || request.ads.size() < 1) {
                AdRequestUtil.reportFailed(request.callback);
                ((AdListener) callback).emit("skip_current_level", getLevel());
                return;
            }
            int size = request.ads.size();
            // The list's adType decides for all items whether AdCache or LoaderCache is consulted.
            boolean isNative = TextUtils.equals(request.ads.adType, "native");

            for (int i = 0; i < size; i++) {
                if(isNative){
                    // Native items are taken from AdCache with the list's level as the second
                    // argument, and a non-empty result is sent whole as the success payload.
                    ArrayList<AdCacheKey> ad = AdCache.instance.takeAds(request.ads.getItem(i).value, request.ads.level, true);
                    if(ad!=null&&!ad.isEmpty()){
                        AdRequestUtil.logDebug("ad-input", "result processor sucess!");
                        ((AdListener) request.callback).emit("success", ad);
                        ((AdListener) callback).emit("skip_current_level", getLevel());
                        return;
                    }
                } else{
                    LoaderCache loaderCache = LoaderCache.instance;
                    AdLoader loader = loaderCache.getRequest(request.ads.getItem(i).value, true);
                    // A non-native item counts only when its cached loader has succeeded; loadById
                    // runs before the success event, which carries the loader itself.
                    if (null != loader && loader.isSuccess()) {
                        loader.loadById(request.ads.getItem(i).value, request.callback);
                        AdRequestUtil.logDebug("ad-input", "result processor sucess!");
                        ((AdListener) request.callback).emit("success", loader);
                        ((AdListener) callback).emit("skip_current_level", getLevel()); // 成功，这个 层级委托类，就做了这一件事
                        return;
                    }
                }
            }
            AdRequestUtil.logDebug("ad-input", "result processor failed!");
            // This is reached only when no item succeeded, so every path through the callback
            // branch reports exactly once.
            AdRequestUtil.reportFailed(request.callback); // 都没有成功，失败完事
        }
        ((AdListener) callback).emit("skip_current_level", getLevel());
    }

    @Override
    public void setInput(Object request) {
        // Null or non-AdResponse input throws at once.
        if (request == null || !(request instanceof AdResponse)) {
            throw new AndroidRuntimeException("result input is not valid");
        }
        this.request = (AdResponse) request;
    }

    @Override
    public String getType() {
        return typeName;
    }

    @Override
    public int getLevel() {
        return 20;
    }
}
