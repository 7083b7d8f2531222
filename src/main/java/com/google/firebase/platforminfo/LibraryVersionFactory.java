/*
 * Builds a LibraryVersion component for a fixed library name. Its version string comes from
 * running the stored extractor on the container's Android Context when create is called.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionFactory implements ComponentFactory {
    public final String libraryName;
    public final LibraryVersionComponent.VersionExtractor versionExtractor;

    public LibraryVersionFactory(String libraryName, LibraryVersionComponent.VersionExtractor versionExtractor) {
        this.libraryName = libraryName;
        this.versionExtractor = versionExtractor;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Extraction runs on every create call, not at construction, so it always uses the
        // container's current Context.
        return LibraryVersion.create(this.libraryName, this.versionExtractor.extract(componentContainer.get(Context.class)));
    }
}
