package app.dialog;

import android.view.View;

/**
 * Click handler that passes its captured values to validateAndSubmit.
 */
public final class ModeClickListener implements View.OnClickListener {
    public final CoordinateInputDialog labelInput;
    public final boolean flagState;
    public final LocationPoint locationRef;
    /**
     * itemIndex is a boolean flag and is passed through as it is.
     */
    public final boolean itemIndex;

    public ModeClickListener(CoordinateInputDialog coordinateInputDialog, boolean flagState, LocationPoint locationPoint, boolean itemIndex) {
        this.labelInput = coordinateInputDialog;
        this.flagState = flagState;
        this.locationRef = locationPoint;
        this.itemIndex = itemIndex;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CoordinateInputDialog.validateAndSubmit(this.labelInput,  this.flagState, this.locationRef, this.itemIndex);
    }
}
