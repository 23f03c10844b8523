package app.upload.tasks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Critical section that passes a fixed timestamp to Uploader.f; the value is captured at
 * construction, not read when execute runs.
 */
public final class TimedUploadAction implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final TransportContext context;
    public final long timestamp;

    public TimedUploadAction(final Uploader uploader, final TransportContext context, final long timestamp) {
        this.uploader = uploader;
        this.context = context;
        this.timestamp = timestamp;
    }

    @Override
    public Object execute() {
        // Always returns null, so callers of the guard get no result from this step.
        Uploader.f(this.uploader, this.context, this.timestamp);
        return null;
    }
}
