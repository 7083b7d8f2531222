/*
 * Bridges a transport schedule callback to a Task. A scheduling error fails the
 * TaskCompletionSource; otherwise the task completes with the report and its session id.
 */
package send;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;

public final class ReportScheduleCallback implements TransportScheduleCallback {
    public final TaskCompletionSource completionSource;
    public final CrashlyticsReportWithSessionId reportWithSessionId;

    public ReportScheduleCallback(TaskCompletionSource completionSource, CrashlyticsReportWithSessionId reportWithSessionId) {
        this.completionSource = completionSource;
        this.reportWithSessionId = reportWithSessionId;
    }

    @Override
    public final void onSchedule(Exception error) {
        if (error != null) {
            // The trySet methods return false instead of throwing when the task has already
            // finished, so a second callback does not throw.
            completionSource.trySetException(error);
        } else {
            completionSource.trySetResult(reportWithSessionId);
        }
    }
}
