/*
 * Chains two deferred handlers so that each handle call passes the same provider to the first
 * handler and then to the second. If the first handler throws, the second is never called.
 */
package app.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class CompositeDeferredHandler implements Deferred.DeferredHandler {

    public final Deferred.DeferredHandler first;
    public final Deferred.DeferredHandler second;

    public CompositeDeferredHandler(Deferred.DeferredHandler firstHandler, Deferred.DeferredHandler secondHandler) {
        first = firstHandler;
        second = secondHandler;
    }

    @Override public final void handle(Provider provider) {
        first.handle(provider);
        second.handle(provider);
    }

}
