/*
 * Component factory that builds FirebaseInstallations from the container. The FirebaseApp is
 * resolved at once, while the user-agent publisher and heartbeat info are passed as providers and
 * resolved only when asked for. The factory holds no state and is shared through INSTANCE.
 */
package com.google.firebase.installations;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.platforminfo.UserAgentPublisher;

public final class InstallationsComponentFactory implements ComponentFactory {
    public static final InstallationsComponentFactory INSTANCE = new InstallationsComponentFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new FirebaseInstallations(componentContainer.get(FirebaseApp.class), componentContainer.getProvider(UserAgentPublisher.class), componentContainer.getProvider(HeartBeatInfo.class));
    }
}
