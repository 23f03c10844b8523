/*
 * Item-click listener shared by two lists. Kind 0 passes the clicked position, with a
 * recent-points loader, the dialog and a coordinate list, to
 * RecentCoordinatesDialog.onRecentItemClick. Any other kind passes it, with a RouteEditDialog and
 * two ArrayLists, to RouteEditDialog.onItemChosen. The fields are cast per kind, so arguments that
 * do not match the kind throw ClassCastException on click.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class ItemSelectListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * Declared Cloneable so that one field can hold either argument. ArrayList satisfies this, and
     * kind 0 casts the value to CoordinatesList.
     */
    public final Cloneable third;

    public ItemSelectListener(Object first, Object second, Cloneable third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                RecentPointsLoader recentPoints = (RecentPointsLoader) this.first;
                RecentCoordinatesDialog dialog = (RecentCoordinatesDialog) this.second;
                CoordinatesList coordinates = (CoordinatesList) this.third;
                RecentCoordinatesDialog.onRecentItemClick(recentPoints, dialog, coordinates, position);
                return;
            }
            default: {
                RouteEditDialog routeEditDialog = (RouteEditDialog) this.first;
                ArrayList contentTypes = (ArrayList) this.second;
                ArrayList contentFiles = (ArrayList) this.third;
                RouteEditDialog.onItemChosen(routeEditDialog, contentTypes, contentFiles, position);
                return;
            }
        }

    }
}
