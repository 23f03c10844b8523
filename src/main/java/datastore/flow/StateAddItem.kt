package datastore.flow

internal class StateAddItem {
    suspend fun run() {
        // Any call always throws, so an action built from it always fails.
        throw NullPointerException();
    }
}
