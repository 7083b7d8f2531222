/*
 * Tests, under Robolectric, the Crashlytics file helpers and the callback that settles a report
 * send. The event filter must accept a lowercase event-prefixed name and reject a capitalised one
 * and an unrelated one. The report comparator must order files by name, newest (greatest) first.
 * ReportScheduleCallback must complete its TaskCompletionSource with the report on success or with
 * the given exception on failure.
 */
package persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import send.ReportScheduleCallback;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsLeftoversTest {

    @Test
    public void eventFilesAreFoundAndReportsSortNewestNameFirst() {
        // The directory argument is null, so the filter is shown to decide on the name alone for
        // these cases.
        assertTrue(EventFileFilter.INSTANCE.accept(null, "event0000000001"));
        assertFalse(EventFileFilter.INSTANCE.accept(null, "Event0000000001"));
        assertFalse(EventFileFilter.INSTANCE.accept(null, "session"));

        File[] files = {new File("a"), new File("c"), new File("b")};
        // Worked example: a, c, b sorts to c, b, a, the reverse of natural name order.
        Arrays.sort(files, ReportFileComparator.INSTANCE);
        assertArrayEquals(new File[]{new File("c"), new File("b"), new File("a")}, files);
    }

    @Test
    public void scheduleCallbackCompletesTheTaskOnce() {
        // An empty anonymous subclass is enough, since only the identity of the report is checked.
        CrashlyticsReportWithSessionId report = new CrashlyticsReportWithSessionId() {
        };
        TaskCompletionSource<Object> sent = new TaskCompletionSource<>();
        new ReportScheduleCallback(sent, report).onSchedule(null);
        // This second callback hits an already-completed source; it must neither throw nor replace
        // the result, which the assertSame below confirms.
        new ReportScheduleCallback(sent, report).onSchedule(new Exception("late"));
        assertSame(report, sent.getTask().getResult());

        Exception failure = new Exception("no transport");
        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        new ReportScheduleCallback(failed, report).onSchedule(failure);
        // The exception passed to onSchedule is the task's exception itself, not a wrapper.
        assertSame(failure, failed.getTask().getException());
    }
}
