package app.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Routes a list item click to a dialog-specific handler chosen by the stored code.
 */
public final class ItemClickListener3 implements AdapterView.OnItemClickListener {
    public final BaseDialog owner;

    @Override
    public final void onItemClick(
        AdapterView<?> adapterView,
        View view,
        int n,
        long l
    ) {
        // The owner must be the dialog type that matches the code, or the cast throws.
        switch (this.kind) {
            case 0:
                PrimaryDialogAction.onItemClicked((PrimaryDialogAction) this.owner, n);
                return;
            case 1:
                AutoUpdateDialog.onItemSelected((AutoUpdateDialog) this.owner, n);
                return;
            case 2:
                NotationPositionDialog.onNotationPositionChosen((NotationPositionDialog) this.owner, n);
                return;
            case 3:
                DistanceUnitDialog.onUnitSelected((DistanceUnitDialog) this.owner, n);
                return;
            case 4:
                DialogActionV.onItemClicked((DialogActionV) this.owner, n);
                return;
            case 5:
                LanguageDialog.onLanguageSelected((LanguageDialog) this.owner, n);
                return;
            case 6:
                MainMenuDialog.onMenuItemSelected((MainMenuDialog) this.owner, n);
                return;
            case 7:
                CoordinateListDialog.onItemSelected((CoordinateListDialog) this.owner, n);
                return;
            // Any code above 7 is treated as the consent mode dialog.
            default:
                ConsentModeDialog.onChoiceSelected((ConsentModeDialog) this.owner, n);
                return;
        }
    }

    private final int kind;

    public ItemClickListener3(BaseDialog baseDialog, int n) {
        this.kind = n;
        this.owner = baseDialog;
    }
}
