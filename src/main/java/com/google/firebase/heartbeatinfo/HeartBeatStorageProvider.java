/*
 * Calls HeartBeatInfoStorage.getInstance for the held context on each get, so the storage lookup
 * waits until it is first requested.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.inject.Provider;

public final class HeartBeatStorageProvider implements Provider {
    public final Context context;

    public HeartBeatStorageProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return HeartBeatInfoStorage.getInstance(context);
    }
}
