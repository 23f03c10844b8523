package app.dialog;

import android.content.Context;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.telbedor.directiondistancemeter.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Async geocoder result. Both paths must leave locationPoint ready or resolved so that callers do
 * not wait forever.
 */
public final class GeocodeResultListener implements Geocoder.GeocodeListener {
    final LocationPoint locationPoint;
    final Context context;

    GeocodeResultListener(LocationPoint locationPoint, Context context) {
        this.locationPoint = locationPoint;
        this.context = context;
    }

    @Override // android.location.Geocoder.GeocodeListener
    public final void onError(String errorMessage) {
        Geocoder.GeocodeListener.super.onError(errorMessage);
        // A null or empty error message falls back to the localized text. The toast uses long
        // duration (1) and is centered (gravity 17).
        // The geocoder may call back on a binder thread, which has no looper for a toast, so the
        // toast is shown on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = Toast.makeText(AppContext.getContext(), (errorMessage == null || errorMessage.length() == 0) ? this.context.getResources().getString(R.string.TXT_UNABLE_TO_READ_ADDRESS) : errorMessage, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
        // applyAddresses(null) gives the failed state, which keeps the point's coordinates.
        // Marks the point ready even on failure, so the flow can go on without an address.
        this.locationPoint.applyAddresses(null);
    }

    @Override // android.location.Geocoder.GeocodeListener
    public final void onGeocode(List pAddresses) {
        Intrinsics.checkNotNullParameter(pAddresses, "pAddresses");
        this.locationPoint.applyAddresses(pAddresses);
    }
}
