package app.messenger;

/**
 * Local binder that Messenger.writeToParcel creates on first write; keeps its owning Messenger.
 */
final class MessageDispatcher extends BinderBase {

	final Messenger owner;

	MessageDispatcher(Messenger pOwner) {
		this.owner = pOwner;
	}
}
