package app.coroutines;

import continuations.Continuation;
import core.Unit;
import flows.CheckedCollector;
import functions.SuspendBlock;
import intrinsics.SuspendMarker;

/**
 * A flow whose collection simply runs block with the checked collector.
 */
final class BlockRunner extends BaseFlow {
    private final SuspendBlock block;

    public BlockRunner(SuspendBlock block) {
        this.block = block;
    }

    @Override
    public final Object collectSafely(CheckedCollector collector, Continuation continuation) {
        Object result = this.block.invoke(collector, continuation);
        // Passes the suspension marker through; completion becomes Unit.
        return result == SuspendMarker.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
