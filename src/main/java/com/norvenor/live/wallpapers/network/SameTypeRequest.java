/*
 * Sends the two category requests to the content server, each signed through
 * RetrofitNetwork.signed and enqueued without blocking. The category list goes straight to the
 * caller's CommonCallback, while a wallpaper page is wrapped so the caller's ListCallback gets the
 * list or a single failure path.
 */
package com.norvenor.live.wallpapers.network;

import android.content.Context;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;
import com.norvenor.live.wallpapers.network.entity.SameBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Category requests: the list of categories, and the wallpapers of one category, 20 a page.
 */
public class SameTypeRequest {

    /**
     * Filled from the JSON answer; its private fields are read directly by the enclosing class's
     * callback.
     */
    public static class SameTypeResponse {
        private int ret;
        private List<SameBean> data;
    }

    public static void getAllCategory(Context context, CommonCallback<DrawerLabelBean> callback) {
        RetrofitNetwork.INSTANCE.getRequest()
                .getAllCategory(RetrofitNetwork.signed(context, new HashMap<>()))
                .enqueue(callback);
    }

    /**
     * page counts from 1. A non-zero ret reaches onFailure.
     */
    public static void getRequestSameType(Context context, int cateId, int page, final ListCallback<SameBean> callback) {
        // signed adds the common fields and the sign into this same map.
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", Integer.toString(cateId));
        params.put("pageSize", Integer.toString(20));
        params.put("page", Integer.toString(page));
        RetrofitNetwork.INSTANCE.getRequest()
                .getSameType(RetrofitNetwork.signed(context, params))
                .enqueue(new CommonCallback<SameTypeResponse>() {
                    @Override
                    public void onResponse(SameTypeResponse response) {
                        // A refusal becomes an IOException carrying the code, so ret 3 gives the
                        // message "ret 3" and the data is not passed on.
                        if (response.ret != 0) {
                            callback.onFailure(new IOException("ret " + response.ret));
                        } else {
                            callback.onResponse(response.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, boolean isNetworkError) {
                        // Whether the failure was a network error is dropped; the caller sees only
                        // the throwable.
                        callback.onFailure(t);
                    }
                });
    }
}
