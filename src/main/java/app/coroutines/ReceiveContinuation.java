package app.coroutines;

import continuations.Continuation;
import runtime.ObjectRef;
import suspension.ContinuationStep;

/**
 * Resume state for BaseFlow.firstValue, holding the holder and emitter across suspension.
 */
final class ReceiveContinuation extends ContinuationStep {
    ObjectRef holder;
    ThrowingEmitter emitter;
    int label;
    Object result;

    ReceiveContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the label before re-entering the suspending call.
        this.label |= 0x80000000;
        return BaseFlow.firstValue(null, this);
    }
}
