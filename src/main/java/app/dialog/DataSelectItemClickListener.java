/*
 * Row listener for DataSelectDialog; its fields are set once in the constructor and read on every
 * click.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Holds the values captured for a DataSelectDialog row click, forwarding them with the clicked
 * position; mode is the value stored at construction, not the tapped row.
 */
public final class DataSelectItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    /**
     * The four lists are stored by reference, not copied, so changes made after construction are
     * seen at click time.
     */
    public final ArrayList dataExist;
    public final DataSelectDialog owner;
    public final ArrayList indexNotNumbers;
    public final ArrayList assembledIndexes;
    public final ArrayList coordinatesList;
    public final LocationPoint point;
    public final int first;
    public final int second;

    public DataSelectItemClickListener(int mode, ArrayList dataExist, DataSelectDialog owner, ArrayList indexNotNumbers, ArrayList assembledIndexes, ArrayList coordinatesList, LocationPoint point, int first, int second) {
        this.mode = mode;
        this.dataExist = dataExist;
        this.owner = owner;
        this.indexNotNumbers = indexNotNumbers;
        this.assembledIndexes = assembledIndexes;
        this.coordinatesList = coordinatesList;
        this.point = point;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int clickedPosition, long id) {
        // Calls the static handler with owner as the third argument and the tapped position last;
        // the adapter view, row view and id are dropped.
        DataSelectDialog.onDataItemClick(this.mode, this.dataExist, this.owner, this.indexNotNumbers, this.assembledIndexes, this.coordinatesList, this.point, this.first, this.second, clickedPosition);
    }
}
