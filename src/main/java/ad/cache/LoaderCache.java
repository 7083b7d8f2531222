package ad.cache;

import android.text.TextUtils;

import java.util.HashMap;

import ad.api.AdLoader;
import ad.request.model.AdPairKey;
import app.pool.ObjectPool;

public class LoaderCache {

    public static final LoaderCache instance = new LoaderCache();

    /**
     * Constructed with capacity 3, keyed by ad type and platform pair.
     */
    public ObjectPool<AdPairKey, AdLoader> pool = new ObjectPool(3);

    //正在加载的广告和已加载的广告对象，
    public HashMap<String, AdLoader> requests = new HashMap<>();

    /**
     * 从pool中取出并销毁，不等同于从内部map移除
     */
    public synchronized AdLoader evict(AdPairKey pair) {
        AdLoader request = pool.acquire(pair);
        if (request != null) {
            request.destroy();
        }
        return request;
    }

    /**
     * Looks only in the requests map, whatever pooled is.
     */
    public synchronized AdLoader getRequest(String id, boolean pooled) {

        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return requests.get(id);
    }

    /**
     * Moves the loader out of requests into the pool. A loader with no id is not stored anywhere.
     */
    public synchronized void putRequest(AdLoader request) {
        if (request != null && !TextUtils.isEmpty(request.getId())) {
            if (requests.containsKey(request.getId())) {
                requests.remove(request.getId());
            }
            pool.release(new AdPairKey(request.getAdType(), request.getPlatform()), request);

        }
    }
}
