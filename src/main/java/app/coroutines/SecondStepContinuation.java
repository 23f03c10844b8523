package app.coroutines;

import continuations.Continuation;
import suspension.ContinuationStep;

/**
 * Resume state for FlaggedEmitter.emit; value holds the resumed result.
 */
final class SecondStepContinuation extends ContinuationStep {
    Object first;
    Object current;
    int label;
    final FlaggedEmitter owner;
    Object value;

    SecondStepContinuation(FlaggedEmitter emitter, Continuation completion) {
        super(completion);
        this.owner = emitter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Flag the label before re-entering the suspending call.
        this.label |= 0x80000000;
        return this.owner.emit(null, this);
    }
}
