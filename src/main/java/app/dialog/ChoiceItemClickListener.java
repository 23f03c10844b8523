package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Holds the values captured when the list was built and passes them, with the tapped position, to
 * ChoiceDialog.onItemChosen.
 */
public final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    public final ChoiceDialog recentInfo$inlined;
    public final ArrayList listItems$inlined;
    public final boolean neutralAllowed$inlined;
    public final boolean statusChoice$inlined;
    public final ArrayList tpoints$inlined;

    public ChoiceItemClickListener(ChoiceDialog choiceDialog, ArrayList listItems, boolean statusChoice, boolean neutralAllowed, ArrayList tpoints) {
        this.recentInfo$inlined = choiceDialog;
        this.listItems$inlined = listItems;
        this.statusChoice$inlined = statusChoice;
        this.neutralAllowed$inlined = neutralAllowed;
        this.tpoints$inlined = tpoints;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The list position is passed through as is. The handler must treat it as an index into
        // listItems.
        ChoiceDialog.onItemChosen(this.recentInfo$inlined, this.listItems$inlined, this.statusChoice$inlined, this.neutralAllowed$inlined, this.tpoints$inlined, position);
    }
}
