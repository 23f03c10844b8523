package app.coroutines;

import continuations.Continuation;
import jobs.Job;
import suspension.ContinuationStep;

/**
 * Resume state for ScopedFlow.invoke, keeping locals alive across suspension points.
 */
final class MachineContinuation extends ContinuationStep {
    Object first;
    Emitter emitter;
    Object value;
    Job flow;
    Object input;
    Object result;
    int label;
    final ScopedFlow owner;

    MachineContinuation(ScopedFlow scopedFlow, Continuation completion) {
        super(completion);
        this.owner = scopedFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the label before re-entering the suspending call.
        this.label |= 0x80000000;
        return this.owner.invoke(null, this);
    }
}
