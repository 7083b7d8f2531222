package ad.cache;

import android.text.TextUtils;

import java.util.HashMap;

import ad.api.AdLoader;
import ad.request.model.AdPairKey;
import app.pool.LruCache;

public class LoaderCache {

    public static final LoaderCache instance = new LoaderCache();

    /**
     * Constructed with capacity 3, keyed by ad type and platform pair.
     */
    public LruCache<AdPairKey, AdLoader> lruCache = new LruCache(3);

    //正在加载的广告和已加载的广告对象，
    public HashMap<String, AdLoader> requests = new HashMap<>();

    /**
     * 从lru中取出并销毁，不等同于从内部map移除
     */
    public synchronized AdLoader evict(AdPairKey pair) {
        AdLoader request = lruCache.acquire(pair);
        if (request != null) {
            request.destroy();
        }
        return request;
    }

    /**
     * Looks only in the requests map, whatever lru is.
     */
    public synchronized AdLoader getRequest(String id, boolean lru) {

        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return requests.get(id);
    }

    /**
     * Moves the loader out of requests into the LRU. A loader with no id is not stored anywhere.
     */
    public synchronized void putRequest(AdLoader request) {
        if (request != null && !TextUtils.isEmpty(request.getId())) {
            if (requests.containsKey(request.getId())) {
                requests.remove(request.getId());
            }
            lruCache.release(new AdPairKey(request.getAdType(), request.getPlatform()), request);

        }
    }
}
