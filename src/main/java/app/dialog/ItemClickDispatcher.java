/*
 * List item click listener that passes the host dialog's captured index and enabled flag, plus the
 * clicked position, to either RouteMenuDialog or TrackingOptionsDialog depending on mode. The host
 * is cast to the chosen class, so it must match the mode.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int mode;
    public final BaseDialog host;
    public final int index;
    public final boolean enabled;

    public ItemClickDispatcher(BaseDialog host, int index, boolean enabled, int mode) {
        this.mode = mode;
        this.host = host;
        this.index = index;
        this.enabled = enabled;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Mode 0 goes to RouteMenuDialog; any other value goes to TrackingOptionsDialog, so
        // an unknown mode is never rejected.
        switch (this.mode) {
            case 0: {
                // The clicked row position is passed last, after the captured index and flag.
                RouteMenuDialog.onOptionSelected((RouteMenuDialog) this.host, this.index, this.enabled, position);
                return;
            }
            default: {
                ((TrackingOptionsDialog) this.host).onItemSelected(this.index, this.enabled, position);
                return;
            }
        }
    }
}
