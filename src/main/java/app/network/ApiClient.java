package app.network;

import g.f0.c_2;
import g.w;

import java.util.concurrent.TimeUnit;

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
        w.b_2 builder = new w.b_2();
        TimeUnit unit = TimeUnit.SECONDS;
        // The client builder gets three timeouts of 10 seconds each.
        builder.t = c_2.d("timeout", 10L, unit);
        builder.s = c_2.d("timeout", 10L, unit);
        builder.u = c_2.d("timeout", 10L, unit);
        w okHttpClient = new w(builder);

        //Retrofit
        retrofit = new Retrofit.Builder()
                //设置OKHttpClient
                .client(okHttpClient)
                //设置baseUrl
                .baseUrl("https://api.service.example/")
                //Gson 解析
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

}
