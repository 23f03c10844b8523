package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Row click handler for RouteListDialog. It keeps the lists and flag it needs to build the result.
 */
public final class GuidanceItemClickListener implements AdapterView.OnItemClickListener {
    public final RouteListDialog owner;

    public final ArrayList items;
    public final boolean flag;
    public final ArrayList files;

    public GuidanceItemClickListener(RouteListDialog owner, ArrayList items, boolean flag, ArrayList files) {
        this.owner = owner;
        this.items = items;
        this.flag = flag;
        this.files = files;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The parent, view and id are ignored; only the clicked position is added to the stored
        // state.
        owner.onItemClicked(items, flag, files, position);
    }
}
