/*
 * Comparator for File objects, shared through INSTANCE; elements of any other type throw
 * ClassCastException.
 */
package persistence;


import java.io.File;
import java.util.Comparator;

public final class ReportFileComparator implements Comparator {
    public static final ReportFileComparator INSTANCE = new ReportFileComparator();

    // Sorts files by name in descending order.
    @Override
    public final int compare(Object first, Object second) {
        // Swapping the operands reverses String.compareTo, so for example "b" sorts before "a".
        return ((File) second).getName().compareTo(((File) first).getName());
    }
}
