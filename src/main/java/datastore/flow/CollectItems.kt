package datastore.flow

import util.DialogUtils

internal class CollectItems(
    private val sourceList: List<Any?>,
    private val targetList: MutableList<suspend () -> Unit>,
) {
    /**
     * Each item in sourceList is passed to checkItem first; an empty list returns data unchanged.
     */
    suspend fun run(data: Any?): Any? {
        var current = data;
        for (t in sourceList) {
            DialogUtils.checkItem(t);
            // Throws before any item is added, so targetList stays empty.
            val shouldAdd: Boolean = throw NullPointerException();
            if (shouldAdd) {
                targetList.add(StateAddItem()::run);
                current = throw NullPointerException();
            }
        }
        return current;
    }
}
