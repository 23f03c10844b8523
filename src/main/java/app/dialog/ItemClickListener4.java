package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Captures the dialog state at construction so each click forwards it, with the clicked position,
 * to CoordinateSelectDialog.onItemClick.
 */
public final class ItemClickListener4 implements AdapterView.OnItemClickListener {

    public final int groupId;
    public final CoordinatesList rateState;
    public final ArrayList itemList;
    public final CoordinateSelectDialog clickHandler;
    public final int pageSize;
    public final int selectionMode;
    public final boolean multiSelect;

    public ItemClickListener4(int groupId, CoordinatesList rateState, ArrayList itemList, CoordinateSelectDialog clickHandler, int pageSize, int selectionMode, boolean multiSelect) {
        this.groupId = groupId;
        this.rateState = rateState;
        this.itemList = itemList;
        this.clickHandler = clickHandler;
        this.pageSize = pageSize;
        this.selectionMode = selectionMode;
        this.multiSelect = multiSelect;
    }

    /**
     * view and id are not forwarded; only position identifies the clicked row.
     */
    @Override public final void onItemClick(AdapterView parent, View view, int position, long id) {
        clickHandler.onItemClick(groupId, rateState, itemList, pageSize, selectionMode, multiSelect, position);
    }

}
