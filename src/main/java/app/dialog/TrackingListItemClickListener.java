package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Holds the values captured when the list was built and passes them, with the tapped position, to
 * TrackingListDialog.onItemChosen.
 */
public final class TrackingListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The references are final, so a list built later with other values needs a new listener.
     */
    public final TrackingListDialog dialog;
    public final ArrayList itemTypes;
    public final boolean secondFlag;
    public final boolean firstFlag;
    public final ArrayList files;

    /**
     * The parameters take firstFlag before secondFlag, while the fields are declared the other way
     * round. Each value is still stored under its own name, so callers must follow the parameter
     * order.
     */
    public TrackingListItemClickListener(TrackingListDialog dialog, ArrayList itemTypes, boolean firstFlag, boolean secondFlag, ArrayList files) {
        this.dialog = dialog;
        this.itemTypes = itemTypes;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.files = files;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The list position is passed through as is. The handler must treat it as an index into
        // itemTypes.
        TrackingListDialog.onItemChosen(this.dialog, this.itemTypes, this.firstFlag, this.secondFlag, this.files, position);
    }
}
