/*
 * Shows a modal menu of ten actions, routing each tapped row to an activity method or to a
 * follow-up dialog, and then closing itself. Every tap first pushes 101 onto the history kept by
 * the base dialog. That history is passed to the branches that call getHistory. Each of the ten
 * stored operation objects is cast to MainActivity when its row is chosen, so callers must pass
 * that activity or the cast throws. The Cancel button only dismisses and leaves the history
 * untouched.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

import java.util.ArrayList

/**
 * @param pContext context from which dialog was called
 * @param coordinatesOperation coordinates operation
 * @param storedDataOperation stored data operation
 * @param settingOperation setting operation
 * @param manualUpdateOperation manual update operation
 * @param trackingOperation tracking operation
 * @param guidanceOperation guidance operation
 * @param routeGuidanceOperation route guidance operation
 * @param privacyPolicyOperation privacy policy operation
 * @param backupOperation backup data operation
 * @param importOperation import data operation
 */
class MainMenuDialog(pContext: Context,
        coordinatesOperation: CoordinatesOperation,
        storedDataOperation: StoredDataOperation,
        settingOperation: SettingOperation,
        manualUpdateOperation: ManualUpdateOperation,
        trackingOperation: TrackingOperation,
        guidanceOperation: GuidanceOperation,
        routeGuidanceOperation: RouteGuidanceOperation,
        privacyPolicyOperation: PrivacyPolicyOperation,
        backupOperation: BackupOperation,
        importOperation: ImportOperation) : BaseDialog(pContext, null) {

    companion object {
        /**
         * Used only as the fifth argument to DataSelectDialog when the stored-data row is chosen.
         */
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Each operation field is set once in init from the matching constructor parameter and is read
     * only in onMenuItemSelected.
     */
    private val coordinatesOperation: CoordinatesOperation
    private val storedDataOperation: StoredDataOperation
    private val settingOperation: SettingOperation
    private val manualUpdateOperation: ManualUpdateOperation
    private val trackingOperation: TrackingOperation
    private val routeGuidanceOperation: RouteGuidanceOperation
    private val guidanceOperation: GuidanceOperation
    private val privacyPolicyOperation: PrivacyPolicyOperation
    private val backupOperation: BackupOperation
    private val importOperation: ImportOperation


    init {
        this.coordinatesOperation = coordinatesOperation
        this.storedDataOperation = storedDataOperation
        this.settingOperation = settingOperation
        this.manualUpdateOperation = manualUpdateOperation
        this.trackingOperation = trackingOperation
        this.routeGuidanceOperation = routeGuidanceOperation
        this.guidanceOperation = guidanceOperation
        this.privacyPolicyOperation = privacyPolicyOperation
        this.backupOperation = backupOperation
        this.importOperation = importOperation

        /* Menu entry titles */
        val titleArray = arrayOf<String>(
                pContext.resources.getString(R.string.menu_text_coordinates_update),
                pContext.resources.getString(R.string.menu_text_view_stored),
                pContext.resources.getString(R.string.menu_text_setting),
                pContext.resources.getString(R.string.action_manual_update),
                pContext.resources.getString(R.string.menu_text_data_tracking),
                pContext.resources.getString(R.string.menu_text_route_guidance),
                pContext.resources.getString(R.string.menu_text_guidance),
                pContext.resources.getString(R.string.view_privacy_policy),
                dialogContext.resources.getString(R.string.info_backup_messages),
                dialogContext.resources.getString(R.string.action_import_data)
        )

        /* Convert array to arraylist */
        val items = arrayListOf(*titleArray)
        // The row position here equals the index into titleArray, so reordering the titles
        // requires reordering the branches of onMenuItemSelected to match.
        val itemClick = AdapterView.OnItemClickListener { _, _, position, _ ->
            onMenuItemSelected(position)
        }

        /* Configure dialog */
        setTitle(dialogContext.resources.getString(R.string.menu_text_manage))

        /* Add cancel button */
        setButton(DialogInterface.BUTTON_POSITIVE,
                dialogContext.resources.getString(android.R.string.cancel)) { _, _ ->
            dismiss()
        }

        /* Create the list of buttons to choose from */
        val listView: ListView = DialogUtils.createListView(dialogContext, "pContext", dialogContext)
        // titleArray always has ten entries, so this guard holds as written and only matters if
        // entries are removed.
        if (items.size > 0) {
            val list = ArrayList<String?>(items)
            listView.setAdapter(ArrayAdapter<String?>(dialogContext, android.R.layout.simple_list_item_1, list))
            listView.setScrollingCacheEnabled(false)
            listView.setOnItemClickListener(itemClick)
        }

        // The list becomes the dialog's content before show(), so it is in place when the dialog
        // first appears.
        contentList = listView
        show()
    }

    /**
     * @param index position of currently selected item
     */
    fun onMenuItemSelected(index: Int) {
        // The push comes before every branch, so rows 0, 1, 2, 4 and 5 hand on a history that
        // already ends with 101. Rows 3 and 6 to 9 also push but never read the history.
        push(101)

        // A position outside 0 to 9 matches no branch, and the menu just dismisses.
        when (index) {
            0 -> (coordinatesOperation as MainActivity).onCoordinatesOperationSelected(getHistory())

            1 -> {
                val list = getHistory()
                val activity = storedDataOperation as MainActivity
                // The same activity fills both callback slots; null, -1 and DEFAULT_INDEX are
                // passed unchanged.
                DataSelectDialog(activity, list, null, -1, DEFAULT_INDEX, activity, activity)
            }

            2 -> {
                val list = getHistory()
                val activity = settingOperation as MainActivity
                // The activity fills every callback slot of the settings list, which receives the
                // history that now includes 101.
                SettingsListDialog(activity, list, activity, activity, activity, activity,
                        activity, activity, activity, activity, activity,
                        activity, activity, activity, activity, activity)
            }

            3 -> (manualUpdateOperation as MainActivity).onManualUpdateSelected()

            4 -> (trackingOperation as MainActivity).onTrackingSelected(getHistory())

            5 -> {
                val list = getHistory()
                val activity = routeGuidanceOperation as MainActivity
                // The history is passed on with all three flags false.
                RouteMenuDialog(activity, list, false, false, false, activity)
            }

            6 -> {
                val activity = guidanceOperation as MainActivity
                PromptDialog(activity, activity, activity, true)
            }

            7 -> {
                /* Open the privacy policy in a browser, if one is available */
                val activity = privacyPolicyOperation as MainActivity
                // The address is parsed once per tap and is not checked before use.
                val uri = Uri.parse("https://developer.example/home/privacy-policy-for-published-apps?authuser=0")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // resolveActivity returns null when no installed app handles ACTION_VIEW for this
                // address; that case shows a toast instead of letting startActivity throw.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    // The chooser lets the user pick among the apps that can open the page.
                    activity.startActivity(Intent.createChooser(intent,
                            activity.resources.getString(R.string.info_open_privacy_policy)))
                } else {
                    Toast.makeText(activity, activity.resources.getString(R.string.info_no_browser),
                            Toast.LENGTH_LONG).show()
                }
            }

            8 -> {
                val activity = backupOperation as MainActivity
                // No history is passed, so the backup dialog starts without the pushed value.
                BackupExecuteDialog(activity, activity)
            }

            9 -> {
                val activity = importOperation as MainActivity
                // As with backup, the import menu gets only the activity and no history.
                ImportMenuDialog(activity, activity)
            }

        }

        // Runs after every branch, so this menu closes while any dialog it opened stays on screen.
        dismiss()
    }
}
