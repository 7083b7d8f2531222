/*
 * Wraps another AdFilter: filter runs the chained filter first, then overwrites each item's value
 * from a cached type-to-value map chosen by the list's ad type. There are three maps, for native,
 * reward and interstitial; getTypeMap with required=true allocates one lazily, while filter reads
 * with required=false and so never creates a map.
 */
package ad.request.config;

import ad.api.AdFilter;

import ad.request.model.AdItemList;

import java.util.HashMap;

public class CachedStrategyFilter implements AdFilter {
    public HashMap<String, String> interstitialMap;
    public HashMap<String, String> nativeMap;
    public HashMap<String, String> rewardMap;
    public AdFilter next;

    public CachedStrategyFilter(AdFilter next) {
        this.next = next;
    }

    @Override
    public void filter(AdItemList list) {
        if (list != null) {
            int size = list.size();
            // A null or empty list skips the chained filter as well.
            if (size > 0) {
                if (next != null) {
                    next.filter(list);
                }
                HashMap<String, String> typeMap = getTypeMap(list.adType, false);
                if (typeMap != null && !typeMap.isEmpty()) {
                    // the chained filter may have changed the list
                    int count = list.size();
                    for (int i = 0; i < count; i++) {
                        // Matching is by exact item type; a missing, null or empty mapped value
                        // keeps the item's current value.
                        String v = typeMap.get(list.getItem(i).type);
                        if (v != null && !v.isEmpty()) {
                            list.getItem(i).value = v;
                        }
                    }
                }
            }
        }
    }

    // create: allocate the map when it does not exist yet
    public final HashMap<String, String> getTypeMap(String type, boolean required) {
        // A null or unrecognized type returns null whatever required says.
        if (type == null) {
            return null;
        }
        switch (type) {
            case "native":
                if (required && nativeMap == null) {
                    nativeMap = new HashMap<>();
                }
                return nativeMap;
            case "reward":
                if (required && rewardMap == null) {
                    rewardMap = new HashMap<>();
                }
                return rewardMap;
            case "interstitial":
                if (required && interstitialMap == null) {
                    interstitialMap = new HashMap<>();
                }
                return interstitialMap;
        }
        return null;
    }
}
