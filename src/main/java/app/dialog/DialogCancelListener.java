/*
 * Holds a dialog owner, an integer code, a map point and an extra value given at construction, and
 * forwards them to a static handler when the dialog is cancelled. Kind 0 calls
 * RouteGuidanceDialog.onRouteOptionClick with extra cast to String; every other kind calls
 * RoutePointNameDialog.onPointNameCancelled with extra cast to EditText.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final BaseDialog owner;
    public final int code;
    public final LatLng point;
    public final Object extra;

    public DialogCancelListener(BaseDialog owner, int code, LatLng point, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.code = code;
        this.point = point;
        this.extra = extra;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The owner and extra casts must match the chosen kind, or the cancel throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                RouteGuidanceDialog.onRouteOptionClick((RouteGuidanceDialog) this.owner, this.code, this.point, (String) this.extra);
                return;
            default:
                RoutePointNameDialog.onPointNameCancelled((RoutePointNameDialog) this.owner, this.code, this.point, (EditText) this.extra);
                return;
        }
    }
}
