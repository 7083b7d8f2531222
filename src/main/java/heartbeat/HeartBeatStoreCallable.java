/*
 * Wraps a heartbeat store for one tag in a Callable, so an executor can run storeHeartBeatInfo off
 * the caller's thread; the result is always null.
 */
package heartbeat;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;

import java.util.concurrent.Callable;

public final class HeartBeatStoreCallable implements Callable {
    public final DefaultHeartBeatInfo heartBeatInfo;
    public final String tag;

    public HeartBeatStoreCallable(DefaultHeartBeatInfo heartBeatInfo, String tag) {
        this.heartBeatInfo = heartBeatInfo;
        this.tag = tag;
    }

    @Override
    public final Object call() {
        this.heartBeatInfo.storeHeartBeatInfo(this.tag);
        return null;
    }
}
