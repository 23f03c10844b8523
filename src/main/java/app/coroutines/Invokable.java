package app.coroutines;

import continuations.Continuation;

/**
 * A flow body run with an emitter; it may return COROUTINE_SUSPENDED.
 */
public interface Invokable {
    Object invoke(Emitter emitter, Continuation continuation);
}
