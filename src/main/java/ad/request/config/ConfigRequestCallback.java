/*
 * Handles the strategy config network response. On success it stores the data string in
 * preferences and loads it into ConfigCache; on error, or on any throwable inside the success
 * block, it loads the previously stored string instead.
 */
package ad.request.config;

import ad.mobo.base.adconfig.AdStrategyInfo;

import app.network.BaseRequestCallback;

import ad.cache.ConfigCache;

import ad.request.util.AdRequestUtil;

import android.content.SharedPreferences;

public class ConfigRequestCallback extends BaseRequestCallback {
    public final LocalConfigStore store;

    public ConfigRequestCallback(ConfigHolder holder, LocalConfigStore store) {
        this.store = store;
    }

    @Override
    public void onSuccess(Object response) {
        // The cast sits outside the try, so a response of another type throws instead of falling
        // back.
        AdStrategyInfo strategy = (AdStrategyInfo) response;
        try {
            String result = strategy.getData().toString();
            AdRequestUtil.logDebug("config-requester", "config get from net!");
            SharedPreferences.Editor editor = this.store.editor;
            if (editor != null) {
                editor.putString("ad_strategys_local", result).apply();
            }
            ConfigCache.instance.initConfig(result);
        } catch (Throwable e) {
            ConfigCache.instance.initConfig(this.store.getLocalStrategy());
        }
    }

    @Override
    public void onError(Throwable e, boolean isParseError) {
        ConfigCache.instance.initConfig(this.store.getLocalStrategy());
    }
}
