/*
 * Registers ad loader classes under AdPairKey and builds loaders from them, picking a class by
 * family and type and creating it by reflection. Register classes before calling createLoader,
 * because createLoader throws while the map has never been created.
 */
package ad.factory;

import ad.request.util.AdRequestUtil;
import ad.request.model.AdPairKey;
import ad.api.AdLoader;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 广告加载类注册器
 */

public class PullFactory {

    public final static PullFactory INSTANCE = new PullFactory();
    public HashMap<AdPairKey, Class<? extends AdLoader>> pullers;

    /**
     *  广告加载器的注册，需要提供 key 和对应的广告加载器类class，重复的 key 不再加入
     */
    public void register(AdPairKey key, Class<? extends AdLoader> clazz) {
        if (pullers == null) {
            pullers = new HashMap<>();
        }
        // Duplicates are found by comparing the value and name text, not by the map's key
        // equality, so a key equal in both fields is rejected and the first registration wins.
        Iterator<AdPairKey> iterator = pullers.keySet().iterator();
        while (iterator.hasNext()) { // 遍历已注册的 key
            AdPairKey pairKey = iterator.next();
            if (TextUtils.equals(key.value, pairKey.value) && TextUtils.equals(key.name, pairKey.name)) {
                AdRequestUtil.logError("loader-factory", "add repeat ad pull!");
                return;
            }
        }
        pullers.put(key, clazz);
    }

    /**
     * @param family 广告大类
     * @param type 广告类型
     * @return 新建的加载器，找不到或创建失败时为 null
     */
    public AdLoader createLoader(String family, String type) {
        if (pullers == null) {
            throw new AndroidRuntimeException("not init pull clz!");
        }
        if (type == null || family == null) {
            return null;
        }

        AdPairKey key = null;
        Iterator<AdPairKey> it = pullers.keySet().iterator();
        while (it.hasNext()){
            AdPairKey candidate = it.next();
            if (!family.equals(candidate.value)) {
                continue;
            }
            // A substring match, so a type of "native_banner" picks a candidate named "banner";
            // when several candidates match, the first one met in HashMap iteration order wins.
            if (type.contains(candidate.name)) { // 这个配置的广告类型中，是否含有当前 key 的名字
                key = candidate;
                break;
            }
        }

        if (key == null) {
            AdRequestUtil.logError("PullFactory", "no ad loader! type =" + type + ", family =" + family);
            return null;
        }

        try {
            // Needs an accessible no-argument constructor; otherwise the failure is logged and
            // null is returned.
            return pullers.get(key).newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            AdRequestUtil.logError("PullFactory", "has no pull type =" + type + ", family =" + family);
            return null;
        }
    }

}
