package app.coroutines;

import continuations.Continuation;
import flows.CheckedCollector;
import suspension.ContinuationStep;

/**
 * Resume state for BaseFlow.invoke; label tracks the suspension point and result holds the resumed
 * value.
 */
final class FirstStepContinuation extends ContinuationStep {
    CheckedCollector collector;
    int label;
    Object result;
    final BaseFlow owner;

    FirstStepContinuation(BaseFlow flow, Continuation completion) {
        super(completion);
        this.owner = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the label before re-entering the suspending call.
        this.label |= 0x80000000;
        return this.owner.invoke(null, this);
    }
}
