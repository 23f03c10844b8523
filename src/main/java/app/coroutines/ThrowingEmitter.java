package app.coroutines;

import continuations.Continuation;
import flows.AbortException;
import runtime.ObjectRef;

/**
 * Stores the first emitted value in holder and aborts collection.
 */
public final class ThrowingEmitter implements Emitter {
    final ObjectRef holder;

    public ThrowingEmitter(ObjectRef objectRef) {
        this.holder = objectRef;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Keep the value, then stop the collection.
        this.holder.element = value;
        // Throwing is what stops collection after one value; callers catch AbortException tied to
        // this emitter.
        throw new AbortException(this);
    }
}
