package app.coroutines;

import continuations.Continuation;
import core.Outcome;
import core.Unit;
import flows.FlowSlot;
import intrinsics.Interception;
import intrinsics.SuspendMarker;
import jobs.CancellableStep;
import runtime.Checks;
import symbols.Symbol;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * State is null when free, the idle marker, the pending marker, or a parked CancellableStep.
 */
final class SuspendMutex extends FlowSlot {
    private static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(SuspendMutex.class, Object.class, "_state");
    private volatile Object _state;

    @Override
    public final boolean allocate(Object obj) {
        // A slot already in use cannot be allocated again.
        if (stateUpdater.get(this) != null) {
            return false;
        }
        stateUpdater.set(this, BaseFlow.idleMarker());
        return true;
    }

    @Override
    public final void free(Object obj) {
        stateUpdater.set(this, null);
    }

    public final Object lock(Continuation continuation) {
        boolean installed = true;
        // Prepared before the state swap so that unlock can resume it immediately.
        CancellableStep step = new CancellableStep(1, Interception.intercepted(continuation));
        step.prepare();
        Symbol idle = BaseFlow.idleMarker();
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = stateUpdater;
            // Parks this step only while the state is idle; a lost race retries if the state is
            // still idle.
            if (atomicReferenceFieldUpdater.compareAndSet(this, idle, step)) {
                break;
            }
            // The state is pending, or another step is parked, so this step does not wait.
            if (atomicReferenceFieldUpdater.get(this) != idle) {
                // Another state is already set, so resume right away.
                installed = false;
                break;
            }
        }
        Unit unit = Unit.INSTANCE;
        if (!installed) {
            step.resumeWith(unit);
        }
        Object obj2 = step.result();
        return obj2 == SuspendMarker.COROUTINE_SUSPENDED ? obj2 : unit;
    }

    public final void unlock() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = stateUpdater;
            Object obj = atomicReferenceFieldUpdater.get(this);
            // A slot that was never allocated, or is already pending, needs nothing.
            if (obj == null) {
                return;
            }
            if (obj == BaseFlow.pendingMarker()) {
                return;
            }
            Symbol idle = BaseFlow.idleMarker();
            boolean swapped = false;
            // With no waiter, record pending so the next lock returns at once.
            if (obj == idle) {
                Symbol pending = BaseFlow.pendingMarker();
                do {
                    if (atomicReferenceFieldUpdater.compareAndSet(this, obj, pending)) {
                        swapped = true;
                        break;
                    }
                } while (atomicReferenceFieldUpdater.get(this) == obj);
                // On a lost CAS, re-read the state and take the new path.
                if (swapped) {
                    return;
                }
                continue;
            }
            // A waiter is parked: reset the state and resume it.
            Symbol next = BaseFlow.idleMarker();
            while (true) {
                if (atomicReferenceFieldUpdater.compareAndSet(this, obj, next)) {
                    swapped = true;
                } else if (atomicReferenceFieldUpdater.get(this) == obj) {
                    continue;
                }
                if (swapped) {
                    Continuation waiter = (CancellableStep) obj;
                    int marker = Outcome.marker;
                    waiter.resumeWith(Unit.INSTANCE);
                    return;
                }
                break;
            }
        }
    }

    public final boolean isLocked() {
        Symbol idle = BaseFlow.idleMarker();
        // Reading also resets the state to idle, so a pending signal is consumed only once; a free
        // slot (null) fails the check.
        Object andSet = stateUpdater.getAndSet(this, idle);
        Checks.checkNotNull(andSet);
        return andSet == BaseFlow.pendingMarker();
    }

    public SuspendMutex() {
    }
}
