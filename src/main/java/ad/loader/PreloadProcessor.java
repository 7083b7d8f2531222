/*
 * First pipeline step, at level 1: passes the AdItemList to a filter taken from ConfigCache, then
 * lets the chain move on.
 */
package ad.loader;

import ad.cache.ConfigCache;
import ad.request.model.AdItemList;
import ad.api.AdFilter;
import app.exec.api.AdCallback;
import app.exec.core.AdListener;
import app.request.ProcessStep;

import android.util.AndroidRuntimeException;

/**
 * AdItemList 预处理：交给过滤器处理
 */

public class PreloadProcessor implements ProcessStep {
    public static String typeName = "b";
    public AdItemList request;
    public AdFilter preloader;

    @Override
    public void process(AdCallback callback) { // 第一步是预请求，主要的工作是过滤
        ConfigCache config = ConfigCache.instance;
        // 测试模式用带测试id的过滤器
        preloader = config.testMode ? config.cacheStore : config.settings;
        // A null filter only skips filtering; the level event below is emitted either way.
        if (preloader != null) {
            preloader.filter(request);
        }
        ((AdListener) callback).emit("skip_current_level", getLevel());
        // 这个方法被执行到了就直接把 skip_current_level 传出去了
    }

    @Override
    public void setInput(Object request2) {
        // Only an AdItemList is accepted, and process needs it set first.
        if (request2 == null || !(request2 instanceof AdItemList)) {
            throw new AndroidRuntimeException("pre input is not valid");
        }
        this.request = (AdItemList) request2;
    }

    @Override
    public String getType() {
        return typeName;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
