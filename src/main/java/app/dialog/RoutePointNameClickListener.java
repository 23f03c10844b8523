/*
 * Click handler for the OK button of RoutePointNameDialog. It keeps the dialog, its name field and
 * finish checkbox, the position and two indexes. The two constructors differ only in argument
 * order and in mode: the one starting with the dialog sets mode 0, and a click then calls
 * onPositiveClicked; the one starting with the int sets mode 1, and a click calls
 * onSavePointClicked.
 */
package app.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

public final class RoutePointNameClickListener implements View.OnClickListener {
    public final int mode;
    public final CheckBox checkBox;
    public final RoutePointNameDialog dialog;
    public final EditText nameField;
    public final int index;
    public final int routeIndex;
    public final LatLng position;

    public RoutePointNameClickListener(int index, RoutePointNameDialog dialog, EditText nameField, LatLng position, int routeIndex, CheckBox checkBox) {
        mode = 1;
        this.index = index;
        this.dialog = dialog;
        this.nameField = nameField;
        this.position = position;
        this.routeIndex = routeIndex;
        this.checkBox = checkBox;
    }

    public RoutePointNameClickListener(RoutePointNameDialog dialog, EditText nameField, int index, LatLng position, int routeIndex, CheckBox checkBox) {
        mode = 0;
        this.dialog = dialog;
        this.nameField = nameField;
        this.index = index;
        this.position = position;
        this.routeIndex = routeIndex;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        // Both targets receive the same six arguments in the same order, with index first and
        // routeIndex second.
        switch (mode) {
            case 0:
                RoutePointNameDialog.onPositiveClicked(this.index, this.routeIndex, this.checkBox, this.nameField, this.dialog, this.position);
                return;
            default:
                RoutePointNameDialog.onSavePointClicked(this.index, this.routeIndex, this.checkBox, this.nameField, this.dialog, this.position);
                return;
        }
    }
}
