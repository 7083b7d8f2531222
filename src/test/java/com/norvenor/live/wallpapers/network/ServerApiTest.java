/*
 * Checks that the app's two callback types report failures: a request the server refuses reaches
 * ListCallback.onFailure with the message "ret 404", and a request made after the server stops
 * reaches CommonCallback.onFailure flagged as a network error.
 */
package com.norvenor.live.wallpapers.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.norvenor.live.wallpapers.fourdwallpaper.PreviewsTest;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.SameBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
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

    @Test
    public void refusalsAndAnUnreachableServerReachOnFailure() throws Exception {
        AtomicReference<Throwable> refused = new AtomicReference<>();
        // The server answers this request, with 999 and 1 as arguments, with a 404, which the
        // assertion below checks.
        SameTypeRequest.getRequestSameType(context, 999, 1, new ListCallback<SameBean>() {
            @Override
            public void onResponse(List<SameBean> list) {
            }

            @Override
            public void onFailure(Throwable t) {
                refused.set(t);
            }
        });
        // await returns null after about 10 s without a callback, which would make getMessage
        // throw.
        assertEquals("ret 404", StandIn.await(refused).getMessage());

        // With the server stopped, the next request cannot connect at all.
        StandIn.server.stop();
        AtomicReference<Boolean> networkError = new AtomicReference<>();
        api.get4KWallpaper(PreviewsTest.page1()).enqueue(new CommonCallback<FourKWallpaperItem>() {
            @Override
            public void onResponse(FourKWallpaperItem response) {
            }

            @Override
            public void onFailure(Throwable t, boolean isNetworkError) {
                networkError.set(isNetworkError);
            }
        });
        // The Boolean is unboxed, so a missing callback fails with an exception rather than
        // passing.
        assertTrue(StandIn.await(networkError));
    }
}
