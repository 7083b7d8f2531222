/*
 * Narrows and rewrites an AdItemList by its placement using two tables parsed from JSON:
 * allowedTypes maps a placement to type strings, and adsByType maps a placement to type/value
 * pairs. The parse methods must run before filter for it to have any effect; with both tables
 * empty, filter changes nothing. filter first replaces the item list with the allowed subset, then
 * overwrites values from adsByType.
 */
package ad.request.config;

import ad.api.AdFilter;

import android.text.TextUtils;

import ad.request.model.AdItemList;
import ad.request.model.TypeValue;
import ad.request.util.AdRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyFilter implements AdFilter {
    public Map<String, List<String>> allowedTypes = new HashMap<>();
    public Map<String, String> typeLabels = new HashMap<>();
    public Map<String, List<TypeValue>> adsByType = new HashMap<>();

    /**
     * Expects {placement: {type: value}}; the table is cleared first, so a parse that throws
     * partway leaves only the placements read so far.
     */
    public final void parseAdsByType(JSONObject typeAds) throws JSONException {
        adsByType.clear();
        Iterator<String> placementKeys = typeAds.keys();
        while (placementKeys.hasNext()) {
            String placement = placementKeys.next();
            JSONObject placementObject = typeAds.getJSONObject(placement);
            Iterator<String> typeKeys = placementObject.keys();
            ArrayList<TypeValue> items = new ArrayList<>();
            while (typeKeys.hasNext()) {
                String type = typeKeys.next();
                String value = placementObject.getString(type);
                TypeValue pair = new TypeValue(type, value);
                items.add(pair);
            }
            adsByType.put(placement, items);
        }
    }

    @Override
    public void filter(AdItemList ads) {
        // ads itself must be non-null; an empty placement returns with the list untouched.
        if (TextUtils.isEmpty(ads.placement)) {
            return;
        }

        List<String> filtered = null;
        String placement = ads.placement;
        if (!TextUtils.isEmpty(placement) && !allowedTypes.isEmpty() && allowedTypes.containsKey(placement)) {
            filtered = allowedTypes.get(placement);
        }

        if (filtered != null && !filtered.isEmpty()) {
            List<TypeValue> retList = new ArrayList<>();
            // Order follows the allowed list, and each allowed string keeps the first item whose
            // type contains it as a substring. Example: allowed ["fb","adm"] over types
            // ["adm_native","fb_banner","fb_video"] yields [fb_banner, adm_native].
            for (String type : filtered) {
                for (TypeValue pair : ads.items) {
                    if (!TextUtils.isEmpty(pair.type)) {
                        if (pair.type.contains(type)) {
                            retList.add(pair);
                            break;
                        }
                    }
                }
            }
            // This pass only logs items whose type is empty or not exactly in the allowed list; it
            // removes nothing itself.
            for (TypeValue pair : ads.items) {
                if (TextUtils.isEmpty(pair.type) || !filtered.contains(pair.type)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("invalid type to delete:");
                    builder.append(pair.type);
                    AdRequestUtil.logDebug("info-check", builder.toString() != null ? pair.type : "null type");
                }
            }
            // An empty or missing allowed list skips this replacement and keeps all items.
            ads.items.clear();
            ads.items = retList;
        }

        int itemCount = ads.size();
        // Values are resolved after the allowed subset is chosen, so dropped items are never
        // rewritten.
        for (int i = 0; i < itemCount; i++) {
            TypeValue item = ads.getItem(i);
            String itemType = item.type;
            String tpType = "";
            placement = ads.placement;
            if (!TextUtils.isEmpty(placement)) {
                List<TypeValue> tpTypes = adsByType.get(placement);
                if (tpTypes != null) {
                    Iterator<TypeValue> tpTypeIt = tpTypes.iterator();
                    while (true) {
                        if (!tpTypeIt.hasNext()) {
                            break;
                        }
                        TypeValue tp = tpTypeIt.next();
                        // The first pair whose type equals the item's type wins; an empty value
                        // leaves the item unchanged.
                        if (tp.type != null && tp.type.equals(itemType)) {
                            tpType = tp.value;
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(tpType)) {
                item.value = tpType;
            }
        }
    }

    /**
     * Expects {placement: [type, ...]} and clears the table first; a non-string array element
     * throws ClassCastException.
     */
    public final void parseAllowedTypes(JSONObject allowTypes) throws JSONException {
        allowedTypes.clear();
        Iterator<String> placementKeys = allowTypes.keys();
        while (placementKeys.hasNext()) {
            String placement = placementKeys.next();
            JSONArray jsonArray = allowTypes.getJSONArray(placement);
            ArrayList<String> types = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    types.add((String) jsonArray.get(i));
                }
            }
            allowedTypes.put(placement, types);
        }
    }
}
