package app.coroutines;

import continuations.Continuation;
import core.Unit;
import functions.SuspendBlock;
import intrinsics.SuspendMarker;
import runtime.StateRef;

/**
 * Runs step with an emitter that wraps the caller's emitter together with scope.
 */
public final class Pipeline implements Invokable {
    final SuspendBlock scope;
    final Invokable step;

    public Pipeline(MutableCell mutableCell, SuspendBlock block) {
        this.step = mutableCell;
        this.scope = block;
    }

    @Override
    public final Object invoke(Emitter emitter, Continuation continuation) {
        // Fresh state for each invoke, so repeated collections never share flags.
        StateRef obj = new StateRef();
        FlaggedEmitter flaggedEmitter = new FlaggedEmitter(obj, emitter, this.scope);
        Object invoke = this.step.invoke(flaggedEmitter, continuation);
        // Passes the suspension marker through unchanged; any finished result becomes Unit.
        return invoke == SuspendMarker.COROUTINE_SUSPENDED ? invoke : Unit.INSTANCE;
    }
}
