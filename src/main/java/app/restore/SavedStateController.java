package app.restore;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;

public final class SavedStateController {

	private final SavedStateOwner owner;

	private final SavedStateRegistry registry;
	private boolean restored;

	public SavedStateController(SavedStateOwner pOwner) {
		owner = pOwner;
		registry = new SavedStateRegistry();
	}

	public final SavedStateRegistry getRegistry() {
		return registry;
	}

	/**
	 * Allowed only while the lifecycle is still INITIALIZED, otherwise throws. Sets restored so
	 * that performRestore attaches only once.
	 */
	public final void performAttach() {
		Lifecycle lifecycle = owner.getLifecycle();
		if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
			lifecycle.a(new Recreator(owner));
			registry.attach(lifecycle);
			restored = true;
		} else {
			throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
		}
	}

	public final void performRestore(Bundle pBundle) {
		if (!restored) {
			performAttach();
		}
		Lifecycle lifecycle = owner.getLifecycle();
		// Restoring must happen before STARTED. At STARTED or any later state this throws instead.
		if (!(lifecycle.getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0)) {
			registry.restore(pBundle);
		} else {
			throw new IllegalStateException("performRestore cannot be called when owner is " + lifecycle.getCurrentState());
		}
	}

	public final void performSave(Bundle pOutBundle) {
		registry.save(pOutBundle);
	}
}
