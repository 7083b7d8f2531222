package metadata;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.concurrent.Callable;

/**
 * Callable wrapper around the call on keysMap, for submission to an executor. It always yields
 * null.
 */
public final class KeysMapClearCallable implements Callable {
    public final UserMetadata.SerializeableKeysMap keysMap;

    public KeysMapClearCallable(UserMetadata.SerializeableKeysMap keysMap) {
        this.keysMap = keysMap;
    }

    @Override
    public final Object call() {
        this.keysMap.writeToDisk();
        return null;
    }
}
