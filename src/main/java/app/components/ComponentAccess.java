/*
 * Static helpers over a Firebase ComponentContainer. Methods that take a Class wrap it with
 * Qualified.unqualified before the lookup, and methods that take a Qualified pass it straight
 * through. Single values, deferred handles, providers and sets each use the matching container
 * call, and two helpers resolve a provider on the spot instead of returning it.
 */
package app.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

public abstract class ComponentAccess {

    public static Object getOptionalDependency(ComponentContainer container, Qualified dependency) {
        Provider provider = container.getProvider(dependency);
        // A null provider becomes a null result, so callers get null for an absent optional
        // dependency instead of a provider.
        return provider == null ? null : provider.get();
    }

    public static Object getDependency(ComponentContainer container, Class dependency) {
        return container.get(Qualified.unqualified(dependency));
    }

    public static Deferred getDeferred(ComponentContainer container, Class dependency) {
        return container.getDeferred(Qualified.unqualified(dependency));
    }

    public static Provider getProvider(ComponentContainer container, Class dependency) {
        return container.getProvider(Qualified.unqualified(dependency));
    }

    public static Set getSetValues(ComponentContainer container, Qualified dependency) {
        Provider provider = container.setOfProvider(dependency);
        // Unlike getSetProvider, this resolves the provider at call time and returns the set, not
        // the provider.
        Set values = (Set) provider.get();
        return values;
    }

    public static Set getSet(ComponentContainer container, Class dependency) {
        return container.setOf(Qualified.unqualified(dependency));
    }

    public static Provider getSetProvider(ComponentContainer container, Class type) {
        return container.setOfProvider(Qualified.unqualified(type));
    }

}
