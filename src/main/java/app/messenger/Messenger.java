package app.messenger;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class Messenger implements Parcelable {

	public static final Parcelable.Creator CREATOR = new MessengerCreator();

	BinderInterface binder;

	Messenger(Parcel pParcel) {
		IBinder binderTemp = pParcel.readStrongBinder();
		int flags = BinderBase.FLAGS;
		if (binderTemp == null) {
			binder = null;
		} else {
			// A binder from this process returns its own BinderInterface here. Any other binder
			// gets wrapped in BinderWrapper.
			IInterface localObject = binderTemp.queryLocalInterface(BinderInterface.DESCRIPTOR);
			if ((localObject == null) || (!(localObject instanceof BinderInterface))) {
				binder = new BinderWrapper(binderTemp);
			} else {
				binder = (BinderInterface) localObject;
			}
		}
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	protected void onMessage(int pWhat, Bundle pBundle) {
	}

	@Override
	public final void writeToParcel(Parcel pParcel, int pFlags) {
		// The lock ensures concurrent writes create only one MessageDispatcher for this Messenger.
		synchronized (this) {
			if (binder == null)
				binder = new MessageDispatcher(this);
			pParcel.writeStrongBinder(binder.asBinder());
			return;
		}
	}
}
