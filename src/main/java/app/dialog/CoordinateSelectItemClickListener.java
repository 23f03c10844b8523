/*
 * Row listener for CoordinateSelectDialog. It stores the values captured when the list was built
 * and hands them, with the tapped position, to the dialog's onItemClick.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class CoordinateSelectItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final CoordinatesList coordinates;
    public final ArrayList points;
    public final CoordinateSelectDialog dialog;
    public final int callingIndex;
    public final int callingDialog;
    public final boolean insertMode;

    public CoordinateSelectItemClickListener(int mode, CoordinatesList coordinates, ArrayList points, CoordinateSelectDialog dialog, int callingIndex, int callingDialog, boolean insertMode) {
        this.mode = mode;
        this.coordinates = coordinates;
        this.points = points;
        this.dialog = dialog;
        this.callingIndex = callingIndex;
        this.callingDialog = callingDialog;
        this.insertMode = insertMode;
    }

    /**
     * The parent, view and id are unused. The lists are held by reference, so later changes to
     * them reach the handler.
     */
    @Override public final void onItemClick(AdapterView parent, View view, int position, long id) {
        dialog.onItemClick(mode, coordinates, points, callingIndex, callingDialog, insertMode, position);
    }

}
