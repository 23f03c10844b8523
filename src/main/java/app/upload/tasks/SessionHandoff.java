package app.upload.tasks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

// Shared holder: used either as an upload critical section or as a deferred native-session handler,
// depending on which constructor filled the fields.
public final class SessionHandoff implements SynchronizationGuard.CriticalSection, Deferred.DeferredHandler {

    /**
     * Fields are typed Object because two constructors store different types in them; each
     * interface method casts back to the types its own constructor stored.
     */
    public final Object events;
    public final Object context;
    public final long timestamp;
    public final Object uploader;

    public SessionHandoff(Uploader uploader, Iterable events, TransportContext context, long timestamp) {
        this.uploader = uploader;
        this.events = events;
        this.context = context;
        this.timestamp = timestamp;
    }

    @Override
    public Object execute() {
        // Casts hold only for objects built with the Uploader constructor; calling execute on a
        // native-session instance throws ClassCastException.
        Uploader.e((Uploader)this.uploader, (Iterable)this.events, (TransportContext)this.context, this.timestamp);
        return null;
    }

    /**
     * Here uploader and events hold strings, and context holds StaticSessionData, so only handle
     * may be called on such an instance.
     */
    public SessionHandoff(String uploader, String events, long timestamp, StaticSessionData context) {
        this.uploader = uploader;
        this.events = events;
        this.timestamp = timestamp;
        this.context = context;
    }

    @Override
    public void handle(Provider provider) {
        // The provider must yield a CrashlyticsNativeComponent; the stored strings are passed on
        // in their original order, uploader first, then events.
        StaticSessionData staticSessionData = (StaticSessionData)this.context;
        ((CrashlyticsNativeComponent)provider.get()).prepareNativeSession((String)this.uploader, (String)this.events, this.timestamp, staticSessionData);
    }
}
