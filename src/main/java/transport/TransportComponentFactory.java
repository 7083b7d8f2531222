/*
 * Component factory that initializes the transport runtime with the container's Context, then
 * returns a transport factory bound to the legacy CCT destination.
 */
package transport;

import android.content.Context;

import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class TransportComponentFactory implements ComponentFactory {
    public static final TransportComponentFactory INSTANCE = new TransportComponentFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Initialization must come before getInstance, which requires the runtime to be set up
        // first.
        TransportRuntime.initialize(componentContainer.get(Context.class));
        return TransportRuntime.getInstance().newFactory(CCTDestination.LEGACY_INSTANCE);
    }
}
