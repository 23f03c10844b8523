package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Item handler shared by two lists. The field types depend on kind. Kind 0 expects
 * RecentPointsLoader, RecentCoordinatesDialog and CoordinatesList. Any other kind expects
 * RouteEditDialog and two ArrayLists.
 */
public final class ItemSelectListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object labelInput;
    public final Object letter;
    public final Cloneable name;

    public ItemSelectListener(Object selIndices, Object data,  Cloneable selMode, int kind) {
        this.kind = kind;
        this.labelInput = selIndices;
        this.letter = data;
        this.name = selMode;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Wrong types for the kind throw ClassCastException when an item is clicked.
        switch (this.kind) {
            case 0: {
                RecentPointsLoader data = (RecentPointsLoader) this.labelInput;
                RecentCoordinatesDialog selIndices = (RecentCoordinatesDialog) this.letter;
                CoordinatesList selMode = (CoordinatesList) this.name;
                RecentCoordinatesDialog.onRecentItemClick(data, selIndices, selMode, position);
                return;
            }
            default: {
                RouteEditDialog data2 = (RouteEditDialog) this.labelInput;
                ArrayList selIndices2 = (ArrayList) this.letter;
                ArrayList selMode2 = (ArrayList) this.name;
                RouteEditDialog.onItemChosen(data2, selIndices2, selMode2, position);
                return;
            }
        }

    }
}
