package com.norvenor.live.wallpapers.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;

import contentserver.ContentServer;

/**
 * Starts the content stand-in on this machine (any free port) and points the app at it through
 * its settings.
 */
public final class StandIn {

    public static ContentServer server;
    public static String url;

    public static void start() throws IOException {
        // Port 0 asks for any free port; server.port() reports the one actually bound.
        server = ContentServer.start("127.0.0.1", 0);
        url = "http://127.0.0.1:" + server.port() + "/";
        // Both settings are cleared again in stop, so tests that run later never see this server's
        // URL.
        System.setProperty("api.base.url", url);
        System.setProperty("mobo.ads.url", url + "house-ads");
    }

    public static void stop() {
        server.stop();
        System.clearProperty("api.base.url");
        System.clearProperty("mobo.ads.url");
    }

    /**
     * Runs the main looper, where the callbacks arrive, until ref is filled (10 s at most).
     */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // The wait is 1000 rounds of at least 10 ms, so about 10 s plus idle time. It returns null
        // on timeout instead of throwing.
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            // Callbacks are posted to the main looper and run only when it is idled from here;
            // sleeping alone would never fill ref.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    /**
     * The answer of a call, through the app's CommonCallback (null when it failed).
     */
    public static <T> T answer(Call<T> call) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        call.enqueue(new CommonCallback<T>() {
            @Override
            public void onResponse(T response) {
                // onFailure leaves result null, so a failed call costs the full wait.
                result.set(response);
            }

            @Override
            public void onFailure(Throwable t, boolean isNetworkError) {
            }
        });
        return await(result);
    }
}
