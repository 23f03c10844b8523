/*
 * Builds and immediately shows a list dialog of actions for one location point, then forwards the
 * chosen action to a callback or opens a follow-up dialog. The constructor reads a mode from
 * RecordStore.dialogMode for the selection data and fills two parallel lists: visible labels and
 * integer operation codes. A row click hands its position to onDataItemClick, which looks up the
 * code at that position, runs the matching handler for the mode, and dismisses the dialog. The
 * cancel button and the cancel listener both pass the dialog's history to the cancel callback and
 * then dismiss. Each callback field is cast to MainActivity at the moment it is used.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.R;

import kotlin.jvm.internal.Intrinsics;
import app.region.RegionRestrictions;
import app.ui.DistanceUtils;
import util.ViewUtils;

import java.util.ArrayList;

public final class PointOperationDialog extends BaseDialog {
    /**
     * Callbacks are stored as their interface types, but every handler below casts them to
     * MainActivity, so each object passed in must be a MainActivity instance.
     */
    private final EditCallback editData;
    private final DeleteCallback deleteData;
    private final SendCallback sendData;
    private final OverwriteCallback overWriteData;
    private final ShowOnMapCallback showOnMapData;
    private final AddCallback addData;
    private final HideCallback hideData;
    private final TargetCallback trackingData;
    private final TextCopyCallback textCopyData;
    private final UpOrderCallback upOrderData;
    private final DownOrderCallback downOrderData;
    private final CancelOperationCallback cancelOperation;

    /**
     * Builds the rows, title and listeners, then calls show() before returning, so constructing
     * the dialog is enough to display it. pItemIndex is the zero-based slot of the point, used for
     * the move checks and shown plus one in titles. pAssembledIndex picks the row set in mode 100
     * and drives the target check in mode 109.
     */
    public PointOperationDialog(Context pContext, ArrayList pSelectData, int pItemIndex, int pAssembledIndex, LocationPoint pCoordinates, boolean pAutoWrite, int pRegionCode, EditCallback pSelectEditData, DeleteCallback pSelectDeleteData, SendCallback pSelectSendData, OverwriteCallback pSelectOverWriteData, ShowOnMapCallback pSelectShowOnMapData, AddCallback pSelectAddData, HideCallback pSelectHideData, TargetCallback pSelectTrackingData, TextCopyCallback pSelectTextCopyData, UpOrderCallback pSelectUpOrderData, DownOrderCallback pSelectDownOrderData, CancelOperationCallback pSelectCancelDataOperation) {
        super(pContext, pSelectData);
        int qualityTier;
        String title;

        // These checks run after super() has already built the base dialog; pSelectData and
        // pRegionCode are not checked.
        Intrinsics.checkNotNullParameter(pContext, "pContext");
        Intrinsics.checkNotNullParameter(pCoordinates, "pCoordinates");
        Intrinsics.checkNotNullParameter(pSelectEditData, "pSelectEditData");
        Intrinsics.checkNotNullParameter(pSelectDeleteData, "pSelectDeleteData");
        Intrinsics.checkNotNullParameter(pSelectSendData, "pSelectSendData");
        Intrinsics.checkNotNullParameter(pSelectOverWriteData, "pSelectOverWriteData");
        Intrinsics.checkNotNullParameter(pSelectShowOnMapData, "pSelectShowOnMapData");
        Intrinsics.checkNotNullParameter(pSelectAddData, "pSelectAddData");
        Intrinsics.checkNotNullParameter(pSelectHideData, "pSelectHideData");
        Intrinsics.checkNotNullParameter(pSelectTrackingData, "pSelectTrackingData");
        Intrinsics.checkNotNullParameter(pSelectTextCopyData, "pSelectTextCopyData");
        Intrinsics.checkNotNullParameter(pSelectUpOrderData, "pSelectUpOrderData");
        Intrinsics.checkNotNullParameter(pSelectDownOrderData, "pSelectDownOrderData");
        Intrinsics.checkNotNullParameter(pSelectCancelDataOperation, "pSelectCancelDataOperation");

        this.editData = pSelectEditData;
        this.deleteData = pSelectDeleteData;
        this.sendData = pSelectSendData;
        this.overWriteData = pSelectOverWriteData;
        this.showOnMapData = pSelectShowOnMapData;
        this.addData = pSelectAddData;
        this.hideData = pSelectHideData;
        this.trackingData = pSelectTrackingData;
        this.textCopyData = pSelectTextCopyData;
        this.upOrderData = pSelectUpOrderData;
        this.downOrderData = pSelectDownOrderData;
        this.cancelOperation = pSelectCancelDataOperation;

        // Only modes 100, 101 and 109 have branches below; any other value leaves both lists empty
        // and the title blank.
        int dialogType = RecordStore.dialogMode(pSelectData);
        ArrayList listItems = new ArrayList();
        ArrayList listOperations = new ArrayList();
        // Range bucket of the assembled index: -1, 1000000, 2000000, 3000000 or 4000000
        qualityTier = 1000000;
        // Worked values: 500000 gives -1, 1500000 gives 1000000, 2500000 is first set to 3000000
        // and then lowered to 2000000, 3500000 stays 3000000, and 4200000 becomes 4000000. Each
        // bucket includes its lower bound.
        if (pAssembledIndex < 1000000) {
            qualityTier = -1;
        } else {
            if (pAssembledIndex >= 2000000) {
                qualityTier = 3000000;
                if (pAssembledIndex < 3000000) {
                    qualityTier = 2000000;
                } else {
                    if (pAssembledIndex >= 4000000) {
                        qualityTier = 4000000;
                    }
                }
            }
        }
        // From here on, listItems and listOperations must stay in step. The row at position p runs
        // the code at position p, so every label needs its code appended in the same relative
        // order. For example, in the 1000000 bucket the fourth row, the mail label, maps to code
        // 3.
        switch (dialogType) {
            case 100:
                // A bucket of -1 matches no case, so mode 100 then shows only the title and the
                // cancel button, with an empty list.
                switch (qualityTier) {
                    case 1000000:
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_show_map, listItems);
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_hide, listItems);
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_add, listItems);
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_mail, listItems);
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_share, listItems);
                        listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_copy_text));
                        listOperations.add(6);
                        listOperations.add(8);
                        listOperations.add(7);
                        listOperations.add(3);
                        listOperations.add(4);
                        listOperations.add(10);
                        break;
                    case 2000000:
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_show_map, listItems);
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_hide, listItems);
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_mail, listItems);
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_share, listItems);
                        listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_copy_text));
                        listOperations.add(6);
                        listOperations.add(8);
                        listOperations.add(3);
                        listOperations.add(4);
                        listOperations.add(10);
                        // The target row, code 9, is appended last, and only when the caller's
                        // region code differs from the point's quality value.
                        if (pRegionCode != pCoordinates.getQuality()) {
                            listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_target));
                            listOperations.add(9);
                            break;
                        }
                        break;
                    case 3000000:
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_show_map, listItems);
                        listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_hide));
                        listOperations.add(6);
                        listOperations.add(8);
                        if (pRegionCode != pCoordinates.getQuality()) {
                            listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_target));
                            listOperations.add(9);
                            break;
                        }
                        break;
                    // This bucket swaps the hide row for delete, code 2, and is the only mode-100
                    // bucket that offers delete.
                    case 4000000:
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_show_map, listItems);
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_delete, listItems);
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_add, listItems);
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_mail, listItems);
                        DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_share, listItems);
                        listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_copy_text));
                        listOperations.add(6);
                        listOperations.add(2);
                        listOperations.add(7);
                        listOperations.add(3);
                        listOperations.add(4);
                        listOperations.add(10);
                        if (pRegionCode != pCoordinates.getQuality()) {
                            listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_target));
                            listOperations.add(9);
                            break;
                        }
                        break;
                }
                // The title is the list prefix and the point name, then a line separator, then the
                // suffix on its own line.
                title = getDialogContext().getResources().getString(R.string.dialog_data_operation_title_list) + pCoordinates.getPointName() + DialogUtils.getLineSeparator() + getDialogContext().getResources().getString(R.string.dialog_data_operation_title_suffix);
                break;
            case 101:
                // Mode 101 starts with edit, delete, mail, share and copy, mapped to codes 1, 2,
                // 3, 4 and 10. Move rows follow, depending on the neighbouring slots.
                DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_edit, listItems);
                DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_delete, listItems);
                DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_mail, listItems);
                DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_share, listItems);
                listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_copy_text));
                listOperations.add(1);
                listOperations.add(2);
                listOperations.add(3);
                listOperations.add(4);
                listOperations.add(10);
                // Move up needs a filled slot above in KeyedRouteLoader.slotStore. Index 0 never
                // gets this row, and the short-circuit keeps isSlotEmpty from being called with
                // -1.
                if (pItemIndex > 0 && !KeyedRouteLoader.slotStore.isSlotEmpty(pItemIndex - 1)) {
                    listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_up));
                    listOperations.add(11);
                }
                StringBuilder sb;
                // Move down needs pItemIndex below the last index of startup_coordinates_keys and
                // a filled next slot. With 10 keys, index 9 gets no down row and isSlotEmpty is
                // never asked for slot 10.
                if (pItemIndex < getDialogContext().getResources().getStringArray(R.array.startup_coordinates_keys).length - 1 && !KeyedRouteLoader.slotStore.isSlotEmpty(pItemIndex + 1)) {
                    listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_down));
                    listOperations.add(12);
                }
                // Slots are numbered from one in the title, so pItemIndex 0 is shown as 1.
                sb = new StringBuilder();
                sb.append(getDialogContext().getResources().getString(R.string.dialog_data_operation_title_stored));
                sb.append(getDialogContext().getResources().getString(R.string.title_number_prefix));
                sb.append(pItemIndex + 1);
                sb.append(getDialogContext().getResources().getString(R.string.dialog_data_operation_title_suffix));
                title = sb.toString();
                break;
            case 109:
                // Mode 109 always offers delete and overwrite, codes 2 and 5. Target and the move
                // rows are conditional.
                DialogUtils.addString(getDialogContext(), R.string.dialog_data_operation_delete, listItems);
                listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_overwrite));
                listOperations.add(2);
                listOperations.add(5);
                // The target row is omitted when the number parsed from the
                // setting_target_code_key string equals pAssembledIndex.
                if (ViewUtils.parseCode(getDialogContext().getResources().getString(R.string.setting_target_code_key)) != pAssembledIndex) {
                    listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_target));
                    listOperations.add(9);
                }
                // Same move-up rule as mode 101, but checked against
                // ResourceRouteLoader.slotStore.
                if (pItemIndex > 0 && !ResourceRouteLoader.slotStore.isSlotEmpty(pItemIndex - 1)) {
                    listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_up));
                    listOperations.add(11);
                }
                // Here the upper bound comes from the length of the assembled_indexs array instead
                // of startup_coordinates_keys.
                if (pItemIndex < getDialogContext().getResources().getStringArray(R.array.assembled_indexs).length - 1 && !ResourceRouteLoader.slotStore.isSlotEmpty(pItemIndex + 1)) {
                    listItems.add(getDialogContext().getResources().getString(R.string.dialog_data_operation_down));
                    listOperations.add(12);
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append(getDialogContext().getResources().getString(R.string.dialog_data_operation_title_startup));
                sb2.append(getDialogContext().getResources().getString(R.string.title_number_prefix));
                sb2.append(pItemIndex + 1);
                sb2.append(getDialogContext().getResources().getString(R.string.dialog_data_operation_title_suffix));
                title = sb2.toString();
                break;
            default:
                title = "";
                break;
        }
        // The listener captures the lists built above and the constructor arguments, so a click
        // always resolves against exactly these codes; position is the row index in the list view.
        AdapterView.OnItemClickListener listener = (parent, view, position, id) -> onDataItemClick(dialogType, this, listOperations, pItemIndex, pAssembledIndex, pCoordinates, pAutoWrite, pSelectData, position);
        setTitle(title);
        // The only button sits in the positive slot but carries the platform cancel label and
        // leads to finishSelection, not to an action.
        setButton(DialogInterface.BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.cancel), (dialog, which) -> finishSelection(this));
        // A back press or an outside touch cancels through finishSelectionAlt, which reports in
        // the same way as the button.
        setOnCancelListener((dialog) -> finishSelectionAlt(this));
        setView(DistanceUtils.createListView(getDialogContext(), listItems, listener));
        show();
    }

    /**
     * Runs one chosen row: maps pPosition to a code through pListOperation, then dispatches on
     * pDialogType and that code. The dialog is dismissed afterwards in every case, including when
     * a region toast was shown or the code has no case in that mode.
     */
    public static void onDataItemClick(int pDialogType, PointOperationDialog pPointOperationDialog, ArrayList pListOperation, int pItemIndex, int pAssembledIndex, LocationPoint pCoordinates, boolean pAutoWrite, ArrayList pSelectData, int pPosition) {
        Intrinsics.checkNotNullParameter(pPointOperationDialog, "this$0");
        Intrinsics.checkNotNullParameter(pListOperation, "$lListOperationCodes");
        Intrinsics.checkNotNullParameter(pCoordinates, "$pCoordinates");
        SendCallback sendCallback = pPointOperationDialog.sendData;
        TextCopyCallback syncMarker = pPointOperationDialog.textCopyData;
        DeleteCallback deleteCallback = pPointOperationDialog.deleteData;
        switch (pDialogType) {
            case 100:
                // Modes 100 and 101 push 107 on the dialog before handling the row; mode 109 does
                // not.
                pPointOperationDialog.push(107);
                switch ((int) pListOperation.get(pPosition)) {
                    case 2:
                        // Delete opens RemoveConfirmDialog rather than removing anything itself,
                        // passing the activity as both trailing arguments. Mode 100 hands it the
                        // caller's pSelectData, while modes 101 and 109 pass getHistory() instead.
                        LocationPoint deletePoint = pCoordinates.clone();
                        MainActivity activity = (MainActivity) deleteCallback;
                        new RemoveConfirmDialog(activity, pSelectData, pItemIndex, pAssembledIndex, deletePoint, pAutoWrite, activity, activity);
                        break;
                    case 3:
                    case 4:
                        // Mail and share are blocked when the point's country is matched by the
                        // restricted_regions string; a centred long toast replaces the callback,
                        // and the dialog still closes.
                        if (!RegionRestrictions.isRestricted(pPointOperationDialog.getDialogContext(), R.string.restricted_regions, pCoordinates.getCountry())) {
                            LocationPoint sendPoint = pCoordinates.clone();
                            Integer code = (Integer) pListOperation.get(pPosition);
                            // Code 3, the mail row, gives share false; code 4, the share row,
                            // gives true.
                            boolean share = code == null || code != 3;
                            ((MainActivity) sendCallback).onSelectSendData(pSelectData, sendPoint, pItemIndex, share);
                            break;
                        } else {
                            Toast toast = Toast.makeText(pPointOperationDialog.getDialogContext(), pPointOperationDialog.getDialogContext().getResources().getString(R.string.error_region_not_available), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            break;
                        }
                    case 6:
                        ((MainActivity) pPointOperationDialog.showOnMapData).onSelectShowOnMapData(pItemIndex);
                        break;
                    case 7:
                        if (!RegionRestrictions.isRestricted(pPointOperationDialog.getDialogContext(), R.string.restricted_regions, pCoordinates.getCountry())) {
                            LocationPoint addPoint = pCoordinates.clone();
                            ((MainActivity) pPointOperationDialog.addData).onSelectAddData(pSelectData, addPoint, pItemIndex);
                            break;
                        } else {
                            Toast toast = Toast.makeText(pPointOperationDialog.getDialogContext(), pPointOperationDialog.getDialogContext().getResources().getString(R.string.error_region_not_available), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            break;
                        }
                    case 8:
                        ((MainActivity) pPointOperationDialog.hideData).onSelectHideData(pItemIndex);
                        break;
                    case 9:
                        ((MainActivity) pPointOperationDialog.trackingData).onSelectTrackingData(pItemIndex, pSelectData);
                        break;
                    case 10:
                        // Copy passes a clone() result instead of pCoordinates itself, as send,
                        // add and delete do.
                        LocationPoint copyPoint = pCoordinates.clone();
                        ((MainActivity) syncMarker).onSelectTextCopyData(pSelectData, copyPoint, pItemIndex);
                        break;
                }
                break;
            case 101:
                pPointOperationDialog.push(107);
                // In mode 101 every handler that passes a data list calls getHistory() and sends
                // that in place of pSelectData.
                switch ((int) pListOperation.get(pPosition)) {
                    case 1:
                        ArrayList editHistory = pPointOperationDialog.getHistory();
                        ((MainActivity) pPointOperationDialog.editData).onSelectEditData(pItemIndex, editHistory);
                        break;
                    case 2:
                        ArrayList deleteHistory = pPointOperationDialog.getHistory();
                        LocationPoint deletePoint = pCoordinates.clone();
                        MainActivity activity = (MainActivity) deleteCallback;
                        new RemoveConfirmDialog(activity, deleteHistory, pItemIndex, pAssembledIndex, deletePoint, pAutoWrite, activity, activity);
                        break;
                    case 3:
                    case 4:
                        if (!RegionRestrictions.isRestricted(pPointOperationDialog.getDialogContext(), R.string.restricted_regions, pCoordinates.getCountry())) {
                            ArrayList sendHistory = pPointOperationDialog.getHistory();
                            LocationPoint sendPoint = pCoordinates.clone();
                            Integer code = (Integer) pListOperation.get(pPosition);
                            boolean share = code == null || code != 3;
                            ((MainActivity) sendCallback).onSelectSendData(sendHistory, sendPoint, pItemIndex, share);
                            break;
                        } else {
                            Toast toast = Toast.makeText(pPointOperationDialog.getDialogContext(), pPointOperationDialog.getDialogContext().getResources().getString(R.string.error_region_not_available), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            break;
                        }
                    case 10:
                        ArrayList copyHistory = pPointOperationDialog.getHistory();
                        LocationPoint copyPoint = pCoordinates.clone();
                        ((MainActivity) syncMarker).onSelectTextCopyData(copyHistory, copyPoint, pItemIndex);
                        break;
                    // Move up and move down hand the slot index and the history to MainActivity;
                    // the reordering happens there.
                    case 11:
                        ArrayList upHistory = pPointOperationDialog.getHistory();
                        ((MainActivity) pPointOperationDialog.upOrderData).onSelectUpOrderData(pItemIndex, upHistory);
                        break;
                    case 12:
                        ArrayList downHistory = pPointOperationDialog.getHistory();
                        ((MainActivity) pPointOperationDialog.downOrderData).onSelectDownOrderData(pItemIndex, downHistory);
                        break;
                }
                break;
            case 109:
                // Mode 109 uses getHistory() only for delete; overwrite, target and the move rows
                // all receive pSelectData.
                switch ((int) pListOperation.get(pPosition)) {
                    case 2:
                        ArrayList deleteHistory = pPointOperationDialog.getHistory();
                        LocationPoint deletePoint = pCoordinates.clone();
                        MainActivity activity = (MainActivity) deleteCallback;
                        new RemoveConfirmDialog(activity, deleteHistory, pItemIndex, pAssembledIndex, deletePoint, pAutoWrite, activity, activity);
                        break;
                    case 5:
                        MainActivity overwriteActivity = (MainActivity) pPointOperationDialog.overWriteData;
                        // Overwrite opens RegionSelectDialog with null in the position where the
                        // delete dialog receives a cloned point.
                        new RegionSelectDialog(overwriteActivity, pSelectData, pItemIndex, pAssembledIndex, null, pAutoWrite, overwriteActivity, overwriteActivity);
                        break;
                    case 9:
                        ((MainActivity) pPointOperationDialog.trackingData).onSelectTrackingData(pItemIndex, pSelectData);
                        break;
                    case 11:
                        ((MainActivity) pPointOperationDialog.upOrderData).onSelectUpOrderData(pItemIndex, pSelectData);
                        break;
                    case 12:
                        ((MainActivity) pPointOperationDialog.downOrderData).onSelectDownOrderData(pItemIndex, pSelectData);
                        break;
                }
                break;
        }
        // Dismissal comes last, after any callback or follow-up dialog has been started from this
        // dialog's state.
        pPointOperationDialog.dismiss();
    }

    /**
     * Runs for the cancel button: passes the second getHistory() result to
     * onSelectCancelDataOperation and then dismisses. Its body matches finishSelectionAlt, so a
     * change to one should be made to both.
     */
    public static void finishSelection(PointOperationDialog pPointOperationDialog) {
        Intrinsics.checkNotNullParameter(pPointOperationDialog, "this$0");
        // The result of the first getHistory is discarded.
        pPointOperationDialog.getHistory();
        ArrayList selectedItems = pPointOperationDialog.getHistory();
        ((MainActivity) pPointOperationDialog.cancelOperation).onSelectCancelDataOperation(selectedItems);
        pPointOperationDialog.dismiss();
    }

    /**
     * Same steps as finishSelection, reached through the cancel listener instead of the button.
     */
    public static void finishSelectionAlt(PointOperationDialog pPointOperationDialog) {
        Intrinsics.checkNotNullParameter(pPointOperationDialog, "this$0");
        pPointOperationDialog.getHistory();
        ArrayList selectedItems = pPointOperationDialog.getHistory();
        ((MainActivity) pPointOperationDialog.cancelOperation).onSelectCancelDataOperation(selectedItems);
        pPointOperationDialog.dismiss();
    }
}
