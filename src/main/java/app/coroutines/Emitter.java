package app.coroutines;

import continuations.Continuation;

/**
 * Receives each value; it may suspend by returning COROUTINE_SUSPENDED.
 */
public interface Emitter {
    Object emit(Object value, Continuation continuation);
}
