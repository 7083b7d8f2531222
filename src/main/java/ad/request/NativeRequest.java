/*
 * Base for native loaders that store loaded ads in the shared AdCache under the first item's slot,
 * then return the loader to the pool and emit success. Unlike the base class, no request entry or
 * delayed removal is made.
 */
package ad.request;

import static ad.request.util.AdRequestUtil.logDebug;

import java.util.ArrayList;
import java.util.HashMap;

import ad.cache.AdCache;
import ad.cache.LoaderCache;
import ad.request.model.AdCacheKey;
import app.exec.core.AdListener;

/**
  * 原生广告 集合
 */
public abstract class NativeRequest extends BaseRequest {


    /**
     * Unlike the base, ads are stored in AdCache and the loader goes straight to the pool. No
     * delayed removal is scheduled.
     */
    @Override
    public void cacheAds(ArrayList<AdCacheKey> list, boolean success) {
        // Null or empty lists skip storing, but the loader still goes to the pool.
        if (list != null && !list.isEmpty()) {
            AdCache cache = AdCache.instance;
            synchronized (cache) {
                if (!list.isEmpty()) {
                    if (cache.pending == null) {
                        cache.pending = new HashMap<>();
                    }
                    // Every item lands under the first item's slot, whatever its own slot: with
                    // items a in slot s and b in slot t, both are appended under s.
                    String slot = list.get(0).slot;
                    ArrayList<AdCacheKey> cached = cache.pending.get(slot);
                    if (cached == null) {
                        cached = new ArrayList<>();
                        cache.pending.put(slot, cached);
                    }
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        cached.add(list.get(i));
                    }
                    // Clearing moves the items: the caller's list is empty afterwards and the
                    // cache holds them.
                    list.clear();
                }
            }
        }
        LoaderCache.instance.putRequest(this);
        if (success) {
            if (listener != null) {
                ((AdListener) listener).emit("success", null);
            } else {
                logDebug("adutil", "success message missed");
            }
        }
    }

    @Override
    public String getAdType() {
        // Fixed type; together with the platform it forms the pool key.
        return "native";
    }


}
