package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Holds the values captured for a DataSelectDialog row click, forwarding them with the clicked
 * position; position is the value stored at construction, not the tapped row.
 */
public final class ItemClickListener2 implements AdapterView.OnItemClickListener {
    public final int position;
    public final ArrayList items;
    public final DataSelectDialog owner;
    public final ArrayList itemsA;
    public final ArrayList itemsB;
    public final ArrayList itemsC;
    public final LocationPoint coordinates;
    public final int intA;
    public final int intB;

    public ItemClickListener2(int position, ArrayList items, DataSelectDialog owner, ArrayList itemsA, ArrayList itemsB, ArrayList itemsC, LocationPoint coordinates, int intA, int intB) {
        this.position = position;
        this.items = items;
        this.owner = owner;
        this.itemsA = itemsA;
        this.itemsB = itemsB;
        this.itemsC = itemsC;
        this.coordinates = coordinates;
        this.intA = intA;
        this.intB = intB;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int clickedPosition, long id) {
        DataSelectDialog.onDataItemClick(this.position, this.items, this.owner, this.itemsA, this.itemsB, this.itemsC, this.coordinates, this.intA, this.intB, clickedPosition);
    }
}
