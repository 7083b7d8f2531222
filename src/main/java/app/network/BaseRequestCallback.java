/*
 * A Retrofit callback that reduces every outcome to onSuccess or onError. Transport failures log
 * the throwable and the request URL and report isTimeOut true, whether or not they were timeouts.
 * Non-2xx responses and empty bodies are logged and reported as an IOException with isTimeOut
 * false.
 */
package app.network;

import ad.request.util.AdRequestUtil;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 网络请求响应处理回调
 */
public abstract class BaseRequestCallback<T> implements Callback<T> {

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The URL stays empty when there is no call or request, so the log line still builds.
        String url = "";
        if (call != null && call.request() != null) {
            url = call.request().url().toString();
        }
        AdRequestUtil.logError("CommonCallback", "Throwable " + t + ", " + url);
        onError(t, true);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            AdRequestUtil.logDebug("CommonCallback", response.toString());
            onError(new IOException(response.toString()), false);
        } else if (response.body() == null) {
            AdRequestUtil.logDebug("CommonCallback", response.toString());
            onError(new IOException(response.toString()), false);
        } else {
            onSuccess(response.body());
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onError(Throwable throwable, boolean isTimeOut);
}
