package datastore.flow

object CollectionRunner {
    suspend fun collectSafely(list: List<Any?>, f: DataUpdater) {
        val list1 = ArrayList<suspend () -> Unit>();

        // The updater receives CollectItems.run, which fills list1 with the actions that are run
        // after the update returns.
        f.update(CollectItems(list, list1)::run);
        var throwable: Throwable? = null;

        // Runs every collected action; the first failure is kept and later ones are attached as suppressed.
        for (l in list1) {
            try {
                l();
            } catch (e: Throwable) {
                // The first failure is kept as the primary throwable; every later one is attached
                // to it as suppressed.
                throwable = throwable?.also { it.addSuppressed(e); } ?: e;
            }
        }

        // Rethrown only after every collected action has had its turn.
        throwable?.let { throw it; }
    }
}
