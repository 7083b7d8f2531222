package persistence;


import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
    public static final EventFileFilter INSTANCE = new EventFileFilter();

    @Override
    public final boolean accept(File file, String str) {
        // Matches only names starting with "event". The match is case-sensitive and the directory
        // argument is ignored.
        return str.startsWith("event");
    }
}
