package com.norvenor.live.wallpapers.network;

import java.util.List;

/**
 * Result of a request that answers one page of items.
 */
public abstract class ListCallback<T> {

    /**
     * list is whatever the answer's data held, and Gson leaves it null when that field is absent.
     */
    public abstract void onResponse(List<T> list);

    public abstract void onFailure(Throwable t);
}
