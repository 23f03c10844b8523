package app.components;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.inject.Provider;

/**
 * A provider that returns the component registrar passed to its constructor on every get call. The
 * int constructor argument is not stored.
 */
public final class RegistrarProvider implements Provider {

    public final ComponentRegistrar registrar;

    public RegistrarProvider(ComponentRegistrar componentRegistrar, int unused) {
        registrar = componentRegistrar;
    }

    @Override public final Object get() {
        return registrar;
    }

}
