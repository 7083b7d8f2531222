/*
 * Process-wide holder of ad configuration: platform settings, the component registry, extra
 * values, a test flag and a per-slot status store. initConfig parses a JSON string into the
 * settings reached through the listener, which, when created here, wraps this same object.
 * putCacheEntry and putExtra write into the status store and the extras, and setTestMode pushes
 * test ids into the registered components, so the registry must be filled before the flag is
 * turned on.
 */
package ad.cache;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import ad.component.AdComponent;
import ad.component.ComponentHolder;
import ad.request.config.CachedStrategyFilter;
import ad.request.config.ConfigData;
import ad.request.config.ConfigHolder;
import ad.request.config.StrategyFilter;

public class ConfigCache {

    public static final ConfigCache instance = new ConfigCache();

    public Application app;

    //广告平台配置
    public StrategyFilter settings = new StrategyFilter();
    //广告类型到对应广告位列表的map
    public ComponentHolder adRegistry;

    public ConfigData extras;

    public volatile ConfigHolder.Listener configHolder;
    public boolean testMode = false;
    public CachedStrategyFilter cacheStore;

    /**
     * Stores status under id in the slot's map from cacheStore; nothing is stored when cacheStore
     * is null or gives no map. Returns this so calls can chain.
     */
    public ConfigCache putCacheEntry(String slot, String id, String status) {

        if (cacheStore != null) {
            HashMap<String, String> typedMap = cacheStore.getTypeMap(slot, true);
            if (typedMap != null) {
                typedMap.put(id, status);
            }
        }
        return this;
    }

    /**
     * Creates the extras holder and its value map on first use; a later put with the same key
     * replaces the earlier value.
     */
    public void putExtra(String key, Object extra) {
        if (extras == null) {
            extras = new ConfigData();
        }
        if (extras.values == null) {
            extras.values = new HashMap<>();
        }
        extras.values.put(key, extra);
    }


    /**
     * Only turning the flag on touches the registry: each registered component gets addTestId.
     * Turning it off just clears the flag.
     */
    public void setTestMode(boolean testMode) {

        this.testMode = testMode;
        if (testMode) {
            if (adRegistry != null) {
                for (AdComponent component : adRegistry.components.values()) {
                    component.addTestId();
                }
            }
        }
    }


    public void initConfig(String json) {

        // The listener is created on first use and wraps this object, so config below is this
        // object's settings.
        if (configHolder == null) {
            synchronized (settings) {
                configHolder = new ManagerCallback(this);
            }
        }
        StrategyFilter config = ((ManagerCallback) configHolder).manager.settings;
        // A null or empty string leaves every setting as it was.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // The two keys are removed first, so parseAllowedTypes sees only the remaining keys. A
                // value that is not an object makes the cast throw, and the catch below drops the
                // rest.
                JSONObject adIds = (JSONObject) object.remove("adid");
                JSONObject initInfo = (JSONObject) object.remove("initinfo");
                config.parseAllowedTypes(object);
                if (adIds != null) {
                    config.parseAdsByType(adIds);
                }
                if (initInfo != null) {
                    // Labels are replaced, not merged: old entries are cleared, then each initinfo
                    // key is copied with its value as a string.
                    config.typeLabels.clear();
                    Iterator<String> keys = initInfo.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = initInfo.getString(key);
                        config.typeLabels.put(key, value);
                    }
                }
            } catch (Throwable e) {
                // 配置解析失败时忽略
            }
        }
    }


}
