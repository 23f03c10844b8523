package datastore.flow

internal class ScopeLoop(private val owner: CollectScope) {
    suspend fun run() {
        // Throws unless at least one message is pending, so the loop below is only entered with a
        // positive count.
        if (owner.messageCount.get() <= 0) {
            throw IllegalStateException("Check failed.");
        } else {
            // Handles queued messages until the pending counter drops to zero.
            while (true) {
                b2.A_2.n(owner.scope.d())
                val nextCollector = owner.consumeMessage;
                val emitter = owner.messageQueue;
                val message = (emitter as d2.a_2).s();

                nextCollector(message);
                // Returns only once the decrement reaches exactly zero; each pass consumes one
                // queued message first.
                if (owner.messageCount.decrementAndGet() == 0) {
                    return;
                }
            }
        }
    }
}
