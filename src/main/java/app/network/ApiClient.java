package app.network;

import android.os.Handler;
import android.os.Looper;

import com.taldatec.mobo.MoboRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
 * 网络请求api 类
 */
public enum ApiClient {

    /**
     * Single enum constant; the static block below runs once, when the enum class loads, and fills
     * retrofit.
     */
    INSTANCE;

    /*
     * retrofit 实例
     */
    public static Retrofit retrofit;

    static {
        //超时时间 OkHttp
        TimeUnit unit = TimeUnit.SECONDS;
        // The client builder gets three timeouts of 10 seconds each.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, unit)
                .readTimeout(10L, unit)
                .writeTimeout(10L, unit)
                .addInterceptor(ApiClient::redirect)
                .build();

        //Retrofit
        retrofit = new Retrofit.Builder()
                //设置OKHttpClient
                .client(okHttpClient)
                //设置baseUrl
                .baseUrl("https://api.service.example/")
                //Gson 解析
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, as on a phone, also on a plain JVM
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    /**
     * A setting, not a code change, points the servers elsewhere: the system properties
     * api.base.url and mobo.ads.url, when set, replace the base URL above and MoboRequest's
     * house-ads URL (read at each request).
     */
    private static Response redirect(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String[][] settings = {{"https://api.service.example/", "api.base.url"}, {MoboRequest.AD_LIST_URL, "mobo.ads.url"}};
        for (String[] setting : settings) {
            String target = System.getProperty(setting[1]);
            if (target != null && url.startsWith(setting[0])) {
                request = request.newBuilder().url(target + url.substring(setting[0].length())).build();
            }
        }
        return chain.proceed(request);
    }

}
