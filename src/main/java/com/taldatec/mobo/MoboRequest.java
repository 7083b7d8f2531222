package com.taldatec.mobo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MoboRequest {

    /**
     * The absolute URL in the annotation overrides the Retrofit base URL; the query parameters are
     * sent as given. The system property mobo.ads.url replaces it (ApiClient).
     */
    String AD_LIST_URL = "https://api.adserver.example/client/v2/ads-service/ads/service/getAdlist.do";

    @GET(AD_LIST_URL)
    Call<MoboAdInfo> getMoboNativeAd(@QueryMap Map<String,String> parameters);

}
