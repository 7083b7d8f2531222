/*
 * Singleton registry of string-keyed class maps, one for request strategies and one for other
 * classes, each map created on its first registration.
 */
package ad.factory;

import ad.api.AdStrategy;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 组件注册器
 */

public class ComponentRegistry {

    public final static ComponentRegistry INSTANCE = new ComponentRegistry();
    public HashMap<String, AdStrategy> instances;
    public HashMap<String, Class<? extends Object>> classes;
    public HashMap<String, Class<? extends AdStrategy>> strategies;

    /**
     * 注册请求策略
     */
    public void registerStrategy(String key, Class<? extends AdStrategy> clz) {
        // Null or empty keys are ignored without logging, and a repeated key replaces the earlier
        // class, unlike PullFactory, which rejects duplicates.
        if (!TextUtils.isEmpty(key)) {
            if (strategies == null) {
                strategies = new HashMap<>();
            }
            strategies.put(key, clz);
        }
    }

    /**
     * 注册其他类
     */
    public void registerClass(String key, Class<? extends Object> clz) {
        if (!TextUtils.isEmpty(key)) {
            if (classes == null) {
                classes = new HashMap<>();
            }
            classes.put(key, clz);
        }
    }

}
