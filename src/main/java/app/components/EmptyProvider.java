/*
 * A provider of an empty value: kind 0 yields null, and any other kind, negatives included, yields
 * an empty immutable set.
 */
package app.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class EmptyProvider implements Provider {

    public final int kind;

    public EmptyProvider(int kind) {
        this.kind = kind;
    }

    @Override public final Object get() {
        if (kind == 0) {
            return null;
        }

        return Collections.emptySet();
    }

}
