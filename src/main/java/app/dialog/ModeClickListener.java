/*
 * Passes the dialog, the two flags and the point captured at construction to
 * CoordinateInputDialog.validateAndSubmit. The clicked view is ignored, so an instance acts the
 * same on any view it is attached to.
 */
package app.dialog;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {
    public final CoordinateInputDialog dialog;
    public final boolean coordinateMode;
    public final LocationPoint point;
    public final boolean editMode;

    public ModeClickListener(CoordinateInputDialog dialog, boolean coordinateMode, LocationPoint point, boolean editMode) {
        this.dialog = dialog;
        this.coordinateMode = coordinateMode;
        this.point = point;
        this.editMode = editMode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CoordinateInputDialog.validateAndSubmit(this.dialog, this.coordinateMode, this.point, this.editMode);
    }
}
