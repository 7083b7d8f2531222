/*
 * Checks that Firebase component factories and a heartbeat thread factory build their products
 * from a hand-made ComponentContainer. The container answers only Context, with the Robolectric
 * application, and returns one shared set from every setOf call. A library version created first
 * by LibraryVersionFactory is therefore the set UserAgentPublisherFactory reads.
 */
package transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.LibraryVersionFactory;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.google.firebase.platforminfo.UserAgentPublisherFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import heartbeat.HeartBeatThreadFactory;

@RunWith(RobolectricTestRunner.class)
public class ComponentFactoriesTest {

    /** A container holding the app Context and one set of library versions. */
    static class Container implements ComponentContainer {
        final Set<Object> versions = new HashSet<>();

        @SuppressWarnings("unchecked")
        public <T> T get(Class<T> type) {
            // Every type but Context gives null, so a factory asking for anything else gets null
            // here.
            return type == Context.class ? (T) RuntimeEnvironment.getApplication() : null;
        }

        public <T> Provider<T> getProvider(Class<T> type) {
            // The provider calls get each time it is asked, not once up front.
            return () -> get(type);
        }

        public <T> Deferred<T> getDeferred(Class<T> type) {
            // A factory that asks for a Deferred makes the test fail with this exception.
            throw new UnsupportedOperationException();
        }

        @SuppressWarnings("unchecked")
        public <T> Set<T> setOf(Class<T> type) {
            // The same set comes back whatever type is asked; the unchecked cast holds only while
            // callers expect library versions.
            return (Set<T>) versions;
        }

        public <T> Provider<Set<T>> setOfProvider(Class<T> type) {
            return () -> setOf(type);
        }
    }

    @Test
    public void factoriesBuildTheirComponentsFromTheContainer() {
        Container container = new Container();
        // The version extractor returns the package name, so the version recorded for
        // fire-wallpaper is the app's package.
        container.versions.add(new LibraryVersionFactory("fire-wallpaper",
                context -> ((Context) context).getPackageName()).create(container));

        UserAgentPublisher publisher = (UserAgentPublisher) UserAgentPublisherFactory.INSTANCE.create(container);
        // The user agent holds name/version pairs, here fire-wallpaper followed by the package.
        // Passing the user agent as the message prints it when the check fails.
        assertTrue(publisher.getUserAgent(), publisher.getUserAgent().contains("fire-wallpaper/com.background.android.pictures"));

        // The cast fails with ClassCastException if create returns anything other than a
        // TransportFactory.
        assertNotNull((TransportFactory) TransportComponentFactory.INSTANCE.create(container));
        // Threads from this factory carry a fixed name, whatever the Runnable.
        assertEquals("heartbeat-information-executor", HeartBeatThreadFactory.INSTANCE.newThread(() -> { }).getName());
    }
}
