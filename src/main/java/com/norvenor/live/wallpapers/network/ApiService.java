package com.norvenor.live.wallpapers.network;

import ad.mobo.base.adconfig.AdStrategyInfo;

import com.google.gson.JsonElement;
import com.norvenor.live.wallpapers.network.entity.ClockWallpaperResponse;
import com.norvenor.live.wallpapers.network.entity.ConfigBean;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The content server's calls. Lists take packageName, versionCode, pageSize, page (from 1), tm and
 * sign (SecurityMgr over the others); a non-zero ret in the answer is a refusal.
 */
public interface ApiService {

    /**
     * The list calls send the signed list parameters in the query string.
     */
    @GET("wallpapers/3d")
    Call<ThreeDWallpaperItem> get4DWallpaper(@QueryMap Map<String, String> params);

    @GET("wallpapers/4k")
    Call<FourKWallpaperItem> get4KWallpaper(@QueryMap Map<String, String> params);

    @GET("wallpapers/lighting")
    Call<LightingWallpaperItem> getLightingWallpaper(@QueryMap Map<String, String> params);

    @GET("wallpapers/clock")
    Call<ClockWallpaperResponse> getClockWallpaper(@QueryMap Map<String, String> params);

    /**
     * Categories of the 3D, live ("lighting") and 4K lists.
     */
    @GET("categories")
    Call<DrawerLabelBean> getAllCategory(@QueryMap Map<String, String> params);

    /**
     * One page of a category's wallpapers; params also carry cate_id.
     */
    @GET("categories/wallpapers")
    Call<SameTypeRequest.SameTypeResponse> getSameType(@QueryMap Map<String, String> params);

    /**
     * Remote switches that are copied into GrayStatus; the ad switches the screens check live
     * there.
     */
    @GET("gray-status")
    Call<GrayItem> getGrayStatus(@QueryMap Map<String, String> params);

    /**
     * The answer counts as valid only when data.code is 100.
     */
    @GET("config")
    Call<ConfigBean> getConfig(@QueryMap Map<String, String> params);

    /**
     * The ad strategy (placements, networks and unit ids) for ConfigRequestCallback.
     */
    @GET("ad-strategy")
    Call<AdStrategyInfo> getAdStrategy(@QueryMap Map<String, String> params);

    /**
     * Sent as form fields in the body rather than the query; the answer is kept as raw JSON.
     */
    @FormUrlEncoded
    @POST("feedback")
    Call<JsonElement> postFeedBack(@FieldMap Map<String, String> params);
}
