/*
 * Item click listener whose handler does nothing, so taps on list items have no effect.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickIgnorer implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Item clicks are ignored.
    }
}
