/*
 * Base for guidance dialogs that titles the dialog with the direction name for a position and
 * wires an OK button and a cancel listener, both carrying that position and the navigation flag.
 * Subclasses supply the body through setGuideContentsList.
 */
package app.dialog;

import android.content.Context;
import android.widget.ListView;

import app.ui.DistanceUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public abstract class GuidanceDialogBase extends CallbackDialog {
    public static final int DEFAULT = 0;

    public GuidanceDialogBase(Context pContext, int pPos, DialogCallback pListener, boolean pNavigationFlag) {
        super(pContext, pListener);

        Intrinsics.checkNotNullParameter(pContext, "pContext");
        Intrinsics.checkNotNullParameter(pListener, "pSelectGuidanceReturn");

        setTitle(DistanceUtils.getDirectionName(pContext, pPos));

        // The listeners expect the concrete list dialog subclass.
        GuidanceListDialog lDialog = (GuidanceListDialog) this;

        setButton(BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.ok), new GuidanceConfirmListener(lDialog, pPos, pNavigationFlag));

        setOnCancelListener(new GuidanceCancelListener(lDialog, pPos, pNavigationFlag));
    }

    /**
     * Builds the rows from pItems with DistanceUtils.createListView, passing an ItemClickIgnorer
     * as the row listener, and makes the list the dialog's content view.
     */
    protected final void setGuideContentsList(ArrayList pItems) {
        ItemClickIgnorer lListener = new ItemClickIgnorer();
        ListView lListView = DistanceUtils.createListView(getDialogContext(), pItems, lListener);

        setView(lListView);
    }
}
