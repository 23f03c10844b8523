/*
 * Dispatches a list item click to the owning dialog's selection handler, chosen by the kind code
 * fixed at construction, and passes on the clicked position; the id and view are not read.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener3 implements AdapterView.OnItemClickListener {
    public final BaseDialog owner;

    @Override
    public final void onItemClick(
        AdapterView<?> adapterView,
        View view,
        int position,
        long id
    ) {
        // Kinds 0 to 7 each map to one dialog class; 8 and any other value reach
        // ConsentModeDialog. The owner is cast to that class, so a kind that does not match the
        // dialog throws ClassCastException on the first click.
        switch (this.kind) {
            case 0:
                BackgroundRecordingDialog.onItemChosen((BackgroundRecordingDialog) this.owner, position);
                return;
            case 1:
                ((AutoUpdateDialog) this.owner).onItemSelected(position);
                return;
            case 2:
                NotationPositionDialog.onNotationPositionChosen((NotationPositionDialog) this.owner, position);
                return;
            case 3:
                DistanceUnitDialog.onUnitSelected((DistanceUnitDialog) this.owner, position);
                return;
            case 4:
                ((TrackingStopMenuDialog) this.owner).onItemChosen(position);
                return;
            case 5:
                ((LanguageDialog) this.owner).onLanguageSelected(position);
                return;
            case 6:
                ((MainMenuDialog) this.owner).onMenuItemSelected(position);
                return;
            case 7:
                ((RotationSelectDialog) this.owner).onItemSelected(position);
                return;
            default:
                ConsentModeDialog.onChoiceSelected((ConsentModeDialog) this.owner, position);
                return;
        }
    }

    private final int kind;

    public ItemClickListener3(BaseDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
