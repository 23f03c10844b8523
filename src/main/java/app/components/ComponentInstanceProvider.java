package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final class ComponentInstanceProvider implements Provider {

    public final ComponentRuntime runtime;
    public final Component component;

    public ComponentInstanceProvider(ComponentRuntime runtime, Component descriptor) {
        this.runtime = runtime;
        component = descriptor;
    }

    /**
     * Runs the factory anew on every call, passing a container built from this component and
     * runtime.
     */
    @Override public final Object get() {
        ComponentRuntime runtime = this.runtime;
        Component component = this.component;
        return component.getFactory().create(new DependencyContainer(component, runtime));
    }

}
