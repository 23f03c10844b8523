/*
 * Passes a tapped row's position and the stored flag to PromptDialog.selectGuidance, which opens
 * the guidance list for that position and then dismisses the dialog.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class GuidanceItemListener implements AdapterView.OnItemClickListener {
    public final PromptDialog dialog;

    public final boolean flag;

    public GuidanceItemListener(PromptDialog dialog, boolean flag) {
        this.dialog = dialog;

        this.flag = flag;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        PromptDialog.selectGuidance(dialog, flag, position);
    }
}
