package app.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * A component factory that ignores the container and returns, on every create call, the instance
 * given at construction. The int constructor argument is not stored.
 */
public final class ConstantFactory implements ComponentFactory {

    public final Object instance;

    public ConstantFactory(Object value, int unused) {
        instance = value;
    }

    @Override public final Object create(ComponentContainer container) {
        return instance;
    }

}
