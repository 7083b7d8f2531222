package ad.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import ad.request.model.AdCacheKey;

/**
 * ad缓存
 */
public class AdCache {

    public static final AdCache instance = new AdCache();
    public HashMap<String, ArrayList<AdCacheKey>> pending;


    /**
     * Returns null for a missing map, an empty slot, count below 1 or no list. If the slot holds
     * count or fewer, the stored list itself is returned and is dropped from the map when remove
     * is set. Otherwise items are taken from the end: with 5 stored and count 2, indices 4 then 3.
     */
    public synchronized ArrayList<AdCacheKey> takeAds(String slot, int count, boolean remove) {

        if (pending == null || TextUtils.isEmpty(slot) || count < 1) {
            return null;
        }
        ArrayList<AdCacheKey> ads = pending.get(slot);
        if (ads == null) {
            return null;
        }
        int back = 0;
        int position;

        if (ads.size() <= count) {
            if (remove) {
                pending.remove(slot);
            }
            return ads;
        }
        position = ads.size() - 1;

        ArrayList<AdCacheKey> result = new ArrayList(count);
        while (back < count) {
            AdCacheKey ad = ads.get(position);
            if (remove) {
                ads.remove(position);
            }
            result.add(ad);
            back++;
            position--;
        }
        return result;
    }
}
