package app.components;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.local.IidStore;

/**
 * Builds a value on each get call; kind selects the branch, and payload's type must match it.
 */
public final class LazyComponentProvider implements Provider {

    public final int kind;
    public final Object payload;

    public LazyComponentProvider(Object dispatcherQueue, int kind) {
        this.kind = kind;
        payload = dispatcherQueue;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            // Kind 0 expects a String payload.
            case 0:
                return ComponentDiscovery.a((String) payload);
            // Any other kind casts payload to FirebaseApp and creates a new store on every call.
            default:
                FirebaseApp firebaseApp = (FirebaseApp) payload;
                // The static field is read before the store is created; its value is unused.
                int n = FirebaseInstallations.n;
                return new IidStore(firebaseApp);
        }
    }

}
