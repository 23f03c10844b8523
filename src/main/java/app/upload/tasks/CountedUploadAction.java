package app.upload.tasks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Critical section that passes a stored attempt count to Uploader.h; the count is fixed when the
 * object is built.
 */
public final class CountedUploadAction implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final TransportContext context;
    public final int attempt;

    public CountedUploadAction(final Uploader uploader, final TransportContext context, final int attempt) {
        this.uploader = uploader;
        this.context = context;
        this.attempt = attempt;
    }

    @Override
    public Object execute() {
        // Returns null whatever Uploader.h does; only an exception it throws reaches the guard.
        Uploader.h(this.uploader, this.context, this.attempt);
        return null;
    }
}
