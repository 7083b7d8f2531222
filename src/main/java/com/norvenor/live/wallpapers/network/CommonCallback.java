package com.norvenor.live.wallpapers.network;

import app.network.BaseRequestCallback;

/**
 * BaseRequestCallback under the names the app's callers use: a body reaches onResponse; a failure
 * reaches onFailure, with isNetworkError true only when the request never got an answer.
 */
public abstract class CommonCallback<T> extends BaseRequestCallback<T> {

    @Override
    public void onSuccess(T data) {
        // The body is passed on unchanged; callers check ret themselves, as SameTypeRequest does.
        onResponse(data);
    }

    @Override
    public void onError(Throwable throwable, boolean isTimeOut) {
        // The base's isTimeOut arrives here as isNetworkError.
        onFailure(throwable, isTimeOut);
    }

    public abstract void onResponse(T response);

    public abstract void onFailure(Throwable t, boolean isNetworkError);
}
