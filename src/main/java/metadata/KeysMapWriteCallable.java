/*
 * Wraps the keys map's writeToDisk in a Callable, so the disk write can be handed to an executor
 * instead of blocking the caller; the result is always null.
 */
package metadata;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.concurrent.Callable;

public final class KeysMapWriteCallable implements Callable {
    public final UserMetadata.SerializeableKeysMap keysMap;

    public KeysMapWriteCallable(UserMetadata.SerializeableKeysMap keysMap) {
        this.keysMap = keysMap;
    }

    @Override
    public final Object call() {
        this.keysMap.writeToDisk();
        return null;
    }
}
