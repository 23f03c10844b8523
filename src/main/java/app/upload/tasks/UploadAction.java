package app.upload.tasks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Runs one Uploader step as a critical section, so the step only runs inside the
 * SynchronizationGuard that executes this object.
 */
public final class UploadAction implements SynchronizationGuard.CriticalSection {

    public final int kind;
    public final Uploader uploader;
    public final TransportContext context;

    public UploadAction(Uploader uploader, TransportContext context, int kind) {
        this.kind = kind;
        this.uploader = uploader;
        this.context = context;
    }

    // kind selects which uploader step runs inside the critical section
    @Override
    public Object execute() {
        // Only kind 0 selects Uploader.b; every other value, negatives included, falls through to
        // Uploader.d.
        return switch (this.kind) {
            case 0 -> Uploader.b(this.uploader, this.context);
            default -> Uploader.d(this.uploader, this.context);
        };
    }
}
