package datastore.flow

public class DelegatingEmitter(private val delegate: e2.d_2<Any?>) : e2.d_2<Any?> {
    override suspend fun j(value: Any?) {
        // A value that is not an Outcome fails this cast with ClassCastException.
        val outcome = value as Outcome;

        // Failure and Cancelled rethrow their stored throwable, so only a Success value ever
        // reaches the delegate.
        if (outcome is Failure) {
            throw outcome.error;
        } else if (outcome is Cancelled) {
            throw outcome.reason;
        } else {
            if (outcome is Success) {
                delegate.j(outcome.value);
            } else if (outcome is Pending) {
                // Pending is rejected because it should never arrive at this emitter.
                throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542");
            } else {
                throw androidx.fragment.app.D_2();
            }
        }
    }
}
