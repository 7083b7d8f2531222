/*
 * Pipeline step at level 10 that loads ads for one AdLoadRequest: it tries the caches first, and
 * only when they fall short asks a loader to fetch. A Chain run by ChainExecutor passes the
 * outcome to the outer callback, turning "success" into a skip_current_level event that carries
 * this level and every other event into "next". setInput must supply the request before process
 * runs.
 */
package ad.loader;

import ad.request.util.AdRequestUtil;
import ad.cache.AdCache;
import ad.cache.LoaderCache;
import ad.factory.PullFactory;
import ad.request.model.AdCacheKey;
import ad.request.model.AdPairKey;
import ad.request.model.AdLoadRequest;
import ad.api.AdLoader;
import app.exec.api.AdCallback;
import app.exec.api.Chain;
import app.exec.api.ChainCallback;
import app.exec.core.AdListener;
import app.exec.core.ChainExecutor;
import app.request.ProcessStep;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import java.util.ArrayList;

/**
 * 真正执行广告拉取动作
 */

public class AdLoadProcessor implements ProcessStep {
    public static String typeName = "a";
    public AdLoadRequest request;

    @Override
    public void process(final AdCallback callback) {
        final PullFactory factory = PullFactory.INSTANCE;
        Chain chain = new Chain() {
            @Override
            public void onEvent(String event, Object data) {
                // Only the exact event name "success" counts; any other event, failures included,
                // moves on with a null payload.
                if ("success".equals(event)) {
                    ((AdListener) callback).emit("skip_current_level", getLevel());
                } else {
                    ((AdListener) callback).emit("next", null);
                }
            }
        };

        ChainCallback chainCallback = new ChainCallback() {
            @Override
            public void onResult(final AdCallback adCallback) { // 走到传进来的那个callback
                // With no request, or no callback to report to, the step only logs and stops,
                // emitting no event.
                if (request == null || adCallback == null) {
                    AdRequestUtil.logError("AdLoad", "not invalid adload!");
                    return;
                }
                boolean isNative = TextUtils.equals(request.family, "native");

                if(isNative){
                    if (request.enabled) {
                        // 去缓存里面拿，可以拿到多个
                        ArrayList<AdCacheKey> ads = AdCache.instance.takeAds(request.entry.value, request.loadCount, false);
                        // Native ads are taken from AdCache as a batch, and it counts as a hit
                        // only if at least loadCount ads came back.
                        if (ads != null && ads.size() >= request.loadCount) {
                            AdRequestUtil.logDebug("ad-loader", "load sucess from cache " + request.entry.value);
                            ((AdListener) adCallback).emit("success", null); // 把这一层拿到广告的事件传上去
                            return;
                        }else if (ads != null){ // 缺少广告，比如本来请求2张，但是只成功了1张，那么这次就请求1张
                            // A partial hit shrinks the rest of the request: loadCount 2 with 1
                            // cached ad leaves loadCount 1 for the loader below, and the change
                            // stays on the shared request object.
                            request.loadCount -= ads.size();
                        }
                    }
                } else{ // 非 native
                    if (request.enabled) {
                        LoaderCache loaderCache = LoaderCache.instance;
                        AdLoader result = loaderCache.getRequest(request.entry.value, false);
                        // Non-native ads reuse a cached loader only if that loader has already
                        // succeeded.
                        if (result != null && result.isSuccess()) {
                            AdRequestUtil.logDebug("ad-loader", "load sucess from cache " + request.entry.value);
                            ((AdListener) adCallback).emit("success", null); // 把这一级成功了，传到总的callback上面去
                            return; // 成功后，本层级就不做其它处理了
                        }
                    }
                }

                // Without a live Activity no loader is tried, and the step falls through to
                // reporting failure.
                if (request.activityRef.get() != null) { // 需要检查activity是否为空
                    // 从 LoaderCache 中获取广告加载器，没有则由工厂创建
                    LoaderCache loaderCache = LoaderCache.instance;
                    // A cached loader for this (type, family) pair is reused before asking the
                    // factory, which throws if no loaders were ever registered.
                    AdLoader loader = loaderCache.evict(new AdPairKey(request.entry.type, request.family));
                    if (loader == null) {
                        loader = factory.createLoader(request.family, request.entry.type);
                    }
                    if (loader != null) {
                        // The loader reports through adCallback itself, so this path returns
                        // without reporting.
                        loader.requestAd(request.activityRef.get(), request.entry.value, request.loadCount, request.entry.type, request.family, adCallback);
                        // 去加载啦
                        return;
                    }
                    // 需要检查加载器是否创建成功
                    AdRequestUtil.logError("AdLoad", "invalid type =" + request.entry.type + ", family =" + request.family);
                }
                // Reached when the Activity is gone or no loader could be found or created; cache
                // hits and loader requests return before this.
                AdRequestUtil.reportFailed(adCallback); // 这里不丢出异常了
            }
        };
        new ChainExecutor(chainCallback).execute(chain);
    }

    @Override
    public void setInput(Object request) {
        // Any input that is not an AdLoadRequest, null included, is rejected with a runtime
        // exception.
        if (request == null || !(request instanceof AdLoadRequest)) {
            throw new AndroidRuntimeException("ad input is not valid");
        }
        this.request = (AdLoadRequest) request;
    }

    @Override
    public String getType() {
        return typeName;
    }

    @Override
    public int getLevel() {
        return 10;
    }
}
