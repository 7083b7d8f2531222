package send;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;

/**
 * Bridges the transport's schedule callback to a Task. It completes with the report on success, or
 * with the exception on failure.
 */
public final class ReportScheduleCallback implements TransportScheduleCallback {
    public final TaskCompletionSource completionSource;
    public final CrashlyticsReportWithSessionId reportWithSessionId;

    public ReportScheduleCallback(TaskCompletionSource taskCompletionSource, CrashlyticsReportWithSessionId crashlyticsReportWithSessionId) {
        this.completionSource = taskCompletionSource;
        this.reportWithSessionId = crashlyticsReportWithSessionId;
    }

    @Override
    public final void onSchedule(Exception exc) {
        TaskCompletionSource taskCompletionSource = this.completionSource;
        CrashlyticsReportWithSessionId crashlyticsReportWithSessionId = this.reportWithSessionId;
        // trySet* is used rather than set*, so a second completion of the same source is ignored
        // instead of throwing.
        if (exc != null) {
            taskCompletionSource.trySetException(exc);
        } else {
            taskCompletionSource.trySetResult(crashlyticsReportWithSessionId);
        }
    }
}
