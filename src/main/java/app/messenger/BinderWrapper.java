package app.messenger;

import android.os.IBinder;

/**
 * Holds a parcelled binder whose local interface lookup gave no BinderInterface.
 */
final class BinderWrapper implements BinderInterface {

	private IBinder binder;

	BinderWrapper(IBinder pBinder) {
		binder = pBinder;
	}

	@Override
	public final IBinder asBinder() {
		return binder;
	}
}
