/*
 * Wraps serializeUserDataIfNeeded in a Callable for an executor; UserMetadata decides whether
 * anything is written. The result is always null.
 */
package metadata;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.concurrent.Callable;

public final class UserDataWriteCallable implements Callable {
    public final UserMetadata userMetadata;

    public UserDataWriteCallable(UserMetadata userMetadata) {
        this.userMetadata = userMetadata;
    }

    @Override
    public final Object call() {
        this.userMetadata.serializeUserDataIfNeeded();
        return null;
    }
}
