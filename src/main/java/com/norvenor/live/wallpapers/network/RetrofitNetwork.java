package com.norvenor.live.wallpapers.network;

import android.content.Context;

import java.util.Map;

import app.network.ApiClient;
import app.util.AppUtils;
import security.mobo.security.SecurityMgr;

/**
 * The content server's API over ApiClient's Retrofit instance.
 */
public enum RetrofitNetwork {

    INSTANCE;

    public ApiService getRequest() {
        // Retrofit builds a new service proxy on each call, over the shared ApiClient instance.
        return ApiClient.retrofit.create(ApiService.class);
    }

    /**
     * Adds what every signed request carries (packageName, versionCode, tm), then the sign over
     * all of params, last.
     */
    public static Map<String, String> signed(Context context, Map<String, String> params) {
        params.put("packageName", context.getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(context));
        params.put("tm", System.currentTimeMillis() + "");
        // Put last so the sign covers every other entry; any entry added afterwards would not be
        // signed. params is changed in place and returned.
        params.put("sign", SecurityMgr.mdEncryption(context, params));
        return params;
    }
}
