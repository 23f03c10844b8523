package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telbedor.directiondistancemeter.R;

import java.util.ArrayList;


/**
 * Dialog that turns one array resource per guidance kind into the list of lines it shows, filling
 * placeholders in selected lines as it copies them.
 */
public final class GuidanceListDialog extends GuidanceDialogBase {

    /**
     * Builds the guidance lines for the given guidance kind and shows the dialog.
     */
    public GuidanceListDialog(
            @NonNull Context pContext, int pGuideNo, @NonNull DialogCallback pSelectGuidanceReturn, boolean pCancelable,
            int pGuidanceKind) {
        // The base class must be set up first, since every branch below reads resources through
        // getDialogContext() and ends by calling setGuideContentsList and show on it.
        super(pContext, pGuideNo, pSelectGuidanceReturn, pCancelable);

        ArrayList<String> lGuideContentsList;
        String lGuideContentsStr;
        String lStr;
        String lAutoUpdateStr;
        String lEnableStr;
        String lDisableStr;
        String lSettingsStr;
        String lSecondLabelStr;
        String lLabelStr;
        String lStartupStr;
        String lThirdLabelStr;
        String lMailStr;

        // Each kind reads one array resource and adds entries to the list in array order. Kinds 1
        // and 6 copy their array as it is. Any value other than 1 to 14, zero and negatives
        // included, falls to the default branch.
        switch (pGuidanceKind) {
            case 1:
                lGuideContentsList = new ArrayList<>();

                // Copy every line of the array resource
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_basic).length; lIndex < lIndex2; lIndex++) {

                    // Array resource to get sequentially
                    lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_basic)[lIndex]);
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();
                break;

            // guidance_current
            case 2:
                // Generate an array of guidance display
                lGuideContentsList = new ArrayList<>();

                // Only indexes 1, 2 and 3 get a "%1" substitution, and every other line is copied
                // unchanged. If the array has fewer than four entries, the later cases never run
                // and nothing fails.
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_current).length; lIndex < lIndex2; lIndex++) {
                    switch (lIndex) {
                        case 1:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_current)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_menu);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 2:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_current)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_coordinates);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 3:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_current)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.coordinate_selection_current);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        default:
                            lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_current)[lIndex]);
                            break;
                    }
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();

                break;

            // guidance_direct
            case 3:
                // Generate an array of guidance display
                lGuideContentsList = new ArrayList<>();

                // This uses the same index layout as kind 2, but index 3 takes a different string
                // for this kind.
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_direct).length; lIndex < lIndex2; lIndex++) {
                    switch (lIndex) {
                        case 1:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_direct)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_menu);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 2:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_direct)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_coordinates);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 3:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_direct)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.coordinate_selection_input);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        default:
                            lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_direct)[lIndex]);
                            break;
                    }
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();

                break;

            // guidance_distance_unit
            case 4:
                lGuideContentsList = new ArrayList<>();

                // The cases are written out of order, but the switch still picks by index: index 1
                // takes one string, index 2 another.
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_distance_unit).length; lIndex < lIndex2; lIndex++) {
                    switch (lIndex) {
                        case 2:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_distance_unit)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_distance_unit);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 1:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_distance_unit)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_setting);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        default:
                            lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_distance_unit)[lIndex]);
                            break;
                    }
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();
                break;

            // guidance_erase
            case 5:
                // This branch reads fixed indexes 0 to 4 without checking the length, so the array
                // must hold at least five entries. If it is shorter, an
                // ArrayIndexOutOfBoundsException is thrown and the dialog is not shown.
                lGuideContentsList = new ArrayList<>();

                // Acquisition Guidance message
                lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_erase)[0];

                // Add to the array
                lGuideContentsList.add(lGuideContentsStr);

                // Acquisition Guidance message
                lGuideContentsStr = String.format(getDialogContext().getResources().getStringArray(R.array.guidance_erase)[1],
                                                  getDialogContext().getResources().getString(R.string.dialog_data_operation_delete),
                                                  getDialogContext().getResources().getString(R.string.dialog_data_operation_hide));
                // Add to a list
                lGuideContentsList.add(lGuideContentsStr);

                // Acquisition Guidance message
                lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_erase)[2];

                // To replace the characters
                lStr = getDialogContext().getResources().getString(R.string.dialog_data_operation_delete);
                // replace fills the "%1" marker. The line just above uses
                // String.format instead, so that entry has to use format specifiers such as %s
                // rather than "%1".
                lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                // Lines 2 to 4 are joined into one entry
                lGuideContentsStr = DialogUtils.join(lGuideContentsStr,
                        DialogUtils.getLineSeparator(), getDialogContext().getResources().getStringArray(R.array.guidance_erase)[3],
                        DialogUtils.getLineSeparator(), getDialogContext().getResources().getStringArray(R.array.guidance_erase)[4]);

                // Add to a list
                lGuideContentsList.add(lGuideContentsStr);

                // Set the array to display the dialog
                setGuideContentsList(lGuideContentsList);

                // Display the dialog
                show();

                break;

            case 6:
                lGuideContentsList = new ArrayList<>();

                // Copy every line of the array resource
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_holding).length; lIndex < lIndex2; lIndex++) {

                    // Array resource to get sequentially
                    lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_holding)[lIndex]);
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();

                break;

            // guidance_mail
            case 7:
                // Indexes 3 and 10 fill "%1" by replacement, while index 4 goes through
                // String.format with two arguments. Each entry's placeholder style has to match
                // the call made for it.
                lGuideContentsList = new ArrayList<>();
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_mail).length; lIndex < lIndex2; lIndex++) {
                    switch (lIndex) {
                        case 4:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_mail)[lIndex];
                            // Character string resource acquisition
                            lLabelStr = getDialogContext().getResources().getString(R.string.guidance_label_stored);
                            // The same string is used here as the second format argument and at
                            // index 3 as its "%1" value.
                            lMailStr = getDialogContext().getResources().getString(R.string.dialog_data_operation_mail);
                            // To replace the characters
                            lGuideContentsStr = String.format(lGuideContentsStr, lLabelStr, lMailStr);
                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 3:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_mail)[lIndex];
                            // Character string resource acquisition
                            lLabelStr = getDialogContext().getResources().getString(R.string.dialog_data_operation_mail);
                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lLabelStr);
                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 10:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_mail)[lIndex];
                            // Character string resource acquisition
                            lLabelStr = getDialogContext().getResources().getString(R.string.guidance_label_share);
                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lLabelStr);
                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        default:
                            lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_mail)[lIndex]);
                            break;
                    }
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();
                break;

            // guidance_map
            case 8:
                // Generate an array of guidance display
                lGuideContentsList = new ArrayList<>();

                // This uses the same index layout as kinds 2 and 3, with its own string at index
                // 3.
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_map).length; lIndex < lIndex2; lIndex++) {
                    switch (lIndex) {
                        case 1:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_map)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_menu);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 2:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_map)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_coordinates);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 3:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_map)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.coordinate_selection_map);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        default:
                            lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_map)[lIndex]);
                            break;
                    }
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();

                break;

            // Coordinate registration guidance
            case 9:
                lGuideContentsList = new ArrayList<>();
                // Index 2 fills "%1" with a checked string lookup. Index 4 fills it with the entry
                // count of another array, as a number.
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_registration).length; lIndex < lIndex2; lIndex++) {
                    switch (lIndex) {
                        case 2:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_registration)[lIndex];
                            // Character string resource acquisition
                            lStr = DialogUtils.getString(getDialogContext(), R.string.dialog_data_operation_add, "mContext.resources.getSt\u2026ialog_data_operation_add)");
                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);
                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 4:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_registration)[lIndex];
                            // Number of entries in the other array resource
                            lStr = String.valueOf(getDialogContext().getResources().getStringArray(R.array.startup_coordinates_keys).length);
                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);
                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        default:
                            // Add to the array
                            lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_registration)[lIndex]);
                            break;
                    }
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();
                break;

            // guidance_rotation
            case 10:
                lGuideContentsList = new ArrayList<>();

                // Indexes 1 to 4 each fill "%1" with their own string, and all other lines are
                // copied unchanged.
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_rotation).length; lIndex < lIndex2; lIndex++) {
                    switch (lIndex) {
                        case 1:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_rotation)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_setting);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 2:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_rotation)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_display_on_map);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 3:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_rotation)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_rotation_needle);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 4:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_rotation)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_rotation_ring);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        default:
                            lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_rotation)[lIndex]);
                            break;
                    }
                }

                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();
                break;

            // guidance_route_chart
            case 11:
                // Generate an array of guidance display
                lGuideContentsList = new ArrayList<>();

                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_route_chart).length; lIndex < lIndex2; lIndex++) {
                    // lSecondStr is declared inside the loop because only the String.format cases
                    // (indexes 3, 10 and 14) assign it before use.
                    String lSecondStr;
                    switch (lIndex) {
                        case 3:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_route_chart)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_route);
                            lSecondStr = getDialogContext().getResources().getString(R.string.guidance_label_route_new);
                            // To replace the characters
                            lGuideContentsStr = String.format(lGuideContentsStr, lStr, lSecondStr);
                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 4:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_route_chart)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_map);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 6:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_route_chart)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_route_insert);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 7:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_route_chart)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_route_save);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 10:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_route_chart)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_route);
                            lSecondStr = getDialogContext().getResources().getString(R.string.guidance_label_saved_data);
                            // To replace the characters
                            lGuideContentsStr = String.format(lGuideContentsStr, lStr, lSecondStr);
                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 12:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_route_chart)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_route_edit);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 14:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_route_chart)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_route);
                            lSecondStr = getDialogContext().getResources().getString(R.string.guidance_label_route_manage);

                            // To replace the characters
                            lGuideContentsStr = String.format(lGuideContentsStr, lStr, lSecondStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 15:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_route_chart)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_route_export);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        // These indexes are not filled in. They get the separator placed in front
                        // of them, which sets them apart from the neighbouring lines.
                        case 2:
                        case 9:
                        case 13:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_route_chart)[lIndex];

                            // Separator placed in front of the line
                            lStr = DialogUtils.getLineSeparator();

                            // Prefix the line with the separator
                            lGuideContentsStr = lStr + lGuideContentsStr;

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        default:
                            // Add to the array
                            lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_route_chart)[lIndex]);
                            break;
                    }
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();
                break;

            // Registered data guidance
            case 12:
                // Generate an array of guidance display
                lGuideContentsList = new ArrayList<>();

                // This uses the same index layout as kind 2, with its own string at index 3.
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_registered_data).length; lIndex < lIndex2; lIndex++) {
                    switch (lIndex) {
                        case 1:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_registered_data)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_menu);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 2:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_registered_data)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_coordinates);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 3:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_registered_data)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.coordinate_selection_stored);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        default:
                            lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_registered_data)[lIndex]);
                            break;
                    }
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();
                break;

            // guidance_startup
            case 13:
                lGuideContentsList = new ArrayList<>();
                // Index 1 takes one string and index 2 another, through "%1" replacement. All
                // other lines are copied unchanged.
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_startup).length; lIndex < lIndex2; lIndex++) {
                    switch (lIndex) {
                        case 1:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_startup)[lIndex];

                            // Character string resource acquisition
                            lSettingsStr = getDialogContext().getResources().getString(R.string.guidance_label_setting);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lSettingsStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 2:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_startup)[lIndex];

                            // Character string resource acquisition
                            lStartupStr = getDialogContext().getResources().getString(R.string.guidance_label_startup);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStartupStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        default:
                            lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_startup)[lIndex]);
                            break;
                    }
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();
                break;

            // guidance_tracking
            case 14:
                // Generate an array of guidance display
                lGuideContentsList = new ArrayList<>();

                // This array mixes three line styles by index: lines with a separator in front (1,
                // 7, 13), "%1" replacement (3, 10, 11, 12, 15), and String.format (6, 8, 14).
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_tracking).length; lIndex < lIndex2; lIndex++) {
                    switch (lIndex) {
                        case 1:
                        case 7:
                        case 13:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_tracking)[lIndex];

                            // Separator placed in front of the line
                            lStr = DialogUtils.getLineSeparator();

                            // Prefix the line with the separator
                            lGuideContentsStr = lStr + lGuideContentsStr;

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 3:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_tracking)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_map);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 6:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_tracking)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_tracking);
                            lSecondLabelStr = getDialogContext().getResources().getString(R.string.guidance_label_track_stop);
                            lThirdLabelStr = getDialogContext().getResources().getString(R.string.guidance_label_track_saved);
                            // To replace the characters
                            lGuideContentsStr = String.format(lGuideContentsStr, lStr, lSecondLabelStr, lThirdLabelStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 8:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_tracking)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_tracking);
                            lSecondLabelStr = getDialogContext().getResources().getString(R.string.guidance_label_saved_data);

                            // To replace the characters
                            lGuideContentsStr = String.format(lGuideContentsStr, lStr, lSecondLabelStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 10:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_tracking)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_track_info);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 11:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_tracking)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_track_rename);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 12:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_tracking)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_track_saved);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 14:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_tracking)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_tracking);
                            lSecondLabelStr = getDialogContext().getResources().getString(R.string.guidance_label_track_manage);

                            // To replace the characters
                            lGuideContentsStr = String.format(lGuideContentsStr, lStr, lSecondLabelStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 15:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_tracking)[lIndex];

                            // Character string resource acquisition
                            lStr = getDialogContext().getResources().getString(R.string.guidance_label_track_export);

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        default:
                            lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_tracking)[lIndex]);
                            break;
                    }
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();
                break;

            // guidance_auto_update
            default:
                // These four strings are read once before the loop because each of them fills
                // exactly one line, at indexes 4, 5, 6 and 3.
                lEnableStr = getDialogContext().getResources().getString(R.string.guidance_label_enable);
                lDisableStr = getDialogContext().getResources().getString(R.string.guidance_label_disable);
                lAutoUpdateStr = getDialogContext().getResources().getString(R.string.guidance_label_auto_update);
                lSettingsStr = getDialogContext().getResources().getString(R.string.guidance_label_setting);
                lGuideContentsList = new ArrayList<>();

                // The loop bound is the current length of the array, so adding or removing an
                // entry in the resource moves which line each index case below edits. The case
                // numbers have to be updated along with the resource.
                for (int lIndex = 0, lIndex2 = getDialogContext().getResources().getStringArray(R.array.guidance_auto_update).length; lIndex < lIndex2; lIndex++) {
                    switch (lIndex) {
                        case 4:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_auto_update)[lIndex];

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lAutoUpdateStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 5:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_auto_update)[lIndex];

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lDisableStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 6:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_auto_update)[lIndex];

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lEnableStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        case 3:
                            // Array resource to get sequentially
                            lGuideContentsStr = getDialogContext().getResources().getStringArray(R.array.guidance_auto_update)[lIndex];

                            // To replace the characters
                            lGuideContentsStr = lGuideContentsStr.replace("%1", lSettingsStr);

                            // Add to the array
                            lGuideContentsList.add(lGuideContentsStr);
                            break;
                        default:
                            // Add to the array
                            lGuideContentsList.add(getDialogContext().getResources().getStringArray(R.array.guidance_auto_update)[lIndex]);
                            break;
                    }
                }
                // Display the dialog
                setGuideContentsList(lGuideContentsList);
                show();
                break;
        }
    }
}
