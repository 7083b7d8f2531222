package com.norvenor.live.wallpapers.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import ad.mobo.base.adconfig.AdStrategyInfo;
import app.network.ApiClient;

import com.google.gson.JsonElement;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.taldatec.mobo.MoboAdInfo;
import com.taldatec.mobo.MoboRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;


@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ApiService api = RetrofitNetwork.INSTANCE.getRequest();

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @After
    public void stopServer() {
        StandIn.stop();
    }

    private Map<String, String> page(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("page", Integer.toString(page));
        return RetrofitNetwork.signed(context, params);
    }

    @Test
    public void listsArePagedByTypeWithLinksOnTheServer() throws Exception {
        ThreeDWallpaperItem threeD = StandIn.answer(api.get4DWallpaper(page(1)));
        assertEquals(0, threeD.getRet());
        assertEquals(20, threeD.getData().size());
        assertTrue(threeD.getData().get(0).getPictures().getLayer1().startsWith(StandIn.url + "files/"));
        LightingWallpaperItem live = StandIn.answer(api.getLightingWallpaper(page(2)));
        assertEquals(1, live.getData().size());
        assertTrue(live.getData().get(0).getPreview().endsWith(".mp4"));
        assertTrue(StandIn.answer(api.get4KWallpaper(page(3))).getData().isEmpty());
    }

    @Test
    public void categoriesAndOneCategoryPage() throws Exception {
        AtomicReference<DrawerLabelBean> categories = new AtomicReference<>();
        SameTypeRequest.getAllCategory(context, new CommonCallback<DrawerLabelBean>() {
            @Override
            public void onResponse(DrawerLabelBean response) {
                categories.set(response);
            }

            @Override
            public void onFailure(Throwable t, boolean isNetworkError) {
            }
        });
        DrawerLabelBean.DataBean neon = StandIn.await(categories).getData("lighting").get(0);
        assertEquals(3, categories.get().getData("4k").size());

        AtomicReference<List<SameBean>> items = new AtomicReference<>();
        SameTypeRequest.getRequestSameType(context, neon.getCate_id(), 1, new ListCallback<SameBean>() {
            @Override
            public void onResponse(List<SameBean> list) {
                items.set(list);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        assertEquals(7, StandIn.await(items).size());
        for (SameBean item : items.get()) {
            assertEquals(neon.getCate_id(), item.getCategory());
        }
    }

    @Test
    public void refusalsAndAnUnreachableServerReachOnFailure() throws Exception {
        AtomicReference<Throwable> refused = new AtomicReference<>();
        SameTypeRequest.getRequestSameType(context, 999, 1, new ListCallback<SameBean>() {
            @Override
            public void onResponse(List<SameBean> list) {
            }

            @Override
            public void onFailure(Throwable t) {
                refused.set(t);
            }
        });
        assertEquals("ret 404", StandIn.await(refused).getMessage());
        Map<String, String> forged = page(1);
        forged.put("page", "2");
        assertNotEquals(0, StandIn.answer(api.get4KWallpaper(forged)).getRet());

        StandIn.server.stop();
        AtomicReference<Boolean> networkError = new AtomicReference<>();
        api.get4KWallpaper(page(1)).enqueue(new CommonCallback<FourKWallpaperItem>() {
            @Override
            public void onResponse(FourKWallpaperItem response) {
            }

            @Override
            public void onFailure(Throwable t, boolean isNetworkError) {
                networkError.set(isNetworkError);
            }
        });
        assertTrue(StandIn.await(networkError));
    }

    @Test
    public void feedbackAndAdCallsGoWhereTheSettingsPoint() throws Exception {
        Map<String, String> feedback = new HashMap<>();
        feedback.put("email", "Phone Sensor Error");
        feedback.put("message", "model:x");
        JsonElement answer = StandIn.answer(api.postFeedBack(feedback));
        assertEquals(0, answer.getAsJsonObject().get("ret").getAsInt());

        AdStrategyInfo strategy = StandIn.answer(api.getAdStrategy(new HashMap<>()));
        assertTrue(strategy.getData().getAsJsonArray("1002").size() > 0);
        Map<String, String> ask = new HashMap<>();
        ask.put("ads_number", "2");
        MoboAdInfo ads = StandIn.answer(ApiClient.retrofit.create(MoboRequest.class).getMoboNativeAd(ask));
        assertEquals(2, ads.getData().size());
        assertFalse(ads.getData().get(0).icon_url.isEmpty());
    }
}
