/*
 * Accepts files whose names start with "event"; the match is case-sensitive and ignores the
 * directory.
 */
package persistence;


import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
    public static final EventFileFilter INSTANCE = new EventFileFilter();

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith("event");
    }
}
