package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import com.telbedor.directiondistancemeter.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import app.dialog.DialogUtils

/**
 * @param context context from which dialog was launched
 * @param itemList The list of elements to add to this dialog
 * @param trackingPath the path of the tracking file
 * @param operation the operation to perform on the selected elements
 */
class TrackingDataDialog(context: Context,
        itemList: ArrayList<*>?,
        trackingPath: String,
        private val operation: SelectionCallback
) : BaseDialog(context, itemList) {

    /**
     * Building and showing happen in the constructor; the order of titleArray fixes the operation
     * codes sent in onOperationSelected.
     */
    init {
        /* Create a menu showing the different operations available */
        val titleArray = arrayOf<String?>(
                context.resources.getString(R.string.menu_text_tracking_disable),
                context.resources.getString(R.string.menu_text_tracking_paused),
                context.resources.getString(R.string.menu_text_tracking_showinfo),
                context.resources.getString(R.string.menu_text_tracking_manage),
                context.resources.getString(R.string.menu_text_tracking_delete),
                context.resources.getString(R.string.menu_text_tracking_preview),
                context.resources.getString(R.string.menu_text_data_activate)
        )

        /* Convert array to arraylist */
        val items = arrayListOf(*titleArray)
        // The path is captured so each chosen operation reports which tracking file it applies to.
        val listener = AdapterView.OnItemClickListener { _, _, position, _ ->
            onOperationSelected(trackingPath, position)
        }

        /* Show a summary of the tracking file, or the current date and time if it can't be loaded */
        var track: Track? = RecordStore.readTrack(File(trackingPath), true)
        val date = Calendar.getInstance()

        val message: String
        // A track that cannot be loaded leaves track null, and the message falls back to the
        // current date and time.
        if (track != null) {
            val summaryData = track.buildSummary()
            // Only summary entries 1 and 8 are shown, one per line.
            message = summaryData[1].toString() + DialogUtils.getLineSeparator() + summaryData[8]
        } else {
            val format = context.resources.getString(R.string.info_tracking_date_format)
            // Locale.US keeps the date digits and names the same whatever the device language is.
            var dateTime = SimpleDateFormat(format, Locale.US).format(date.time)
            val formatTime = context.resources.getString(R.string.info_tracking_time_format)
            dateTime = dateTime + " " + SimpleDateFormat(formatTime,
                    Locale.US).format(date.time)
            val label = context.resources.getString(R.string.info_tracking_label)
            message = label + " " + DialogUtils.getLineSeparator() + context.resources.getString(R.string.info_tracking_date) + " " + dateTime
        }

        /* Configure dialog */
        setTitle(context.resources.getString(R.string.menu_text_tracking_title))
        setMessage(message)

        /* Add cancel button */
        val cancelLabel: String? = context.resources.getString(android.R.string.cancel)

        // The cancel button and a back press report the same result: cancelled flag true with code
        // 0.
        setButton(DialogInterface.BUTTON_POSITIVE, cancelLabel,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, whichButton: Int) {
                        /* Reset the item selected state */
                        pop()
                        val selection = getHistory()
                        operation.onSelection(selection, true, 0, trackingPath)
                        dismiss()
                    }
                })
        /* Report the cancellation to the operation */
        setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) {
                pop()
                val selection = getHistory()
                operation.onSelection(selection, true, 0, trackingPath)
                dismiss()
            }
        })

        /* Create the list of buttons to choose from */
        val listView: ListView = DialogUtils.createListView(context, "pContext", context)
        if (items.size > 0) {
            val list: ArrayList<String?> = ArrayList(items)
            listView.adapter = ArrayAdapter<String?>(context, android.R.layout.simple_list_item_1, list)
            listView.setScrollingCacheEnabled(false)
            listView.onItemClickListener = listener
        }

        contentList = listView
        show()
    }

    /**
     * @param trackingPath argument containing the tracking file full path
     * @param position position of currently selected item
     */
    fun onOperationSelected(trackingPath: String, position: Int) {
        // 125 is the value recorded for this menu; keep it in step with whatever reads
        // the pushed history.
        push(125)

        // Codes are the list position plus one, so 0 stays free for cancellation; an unknown
        // position sends nothing.
        when (position) {
            0 -> operation.onSelection(getHistory(), false, 1, trackingPath)
            1 -> operation.onSelection(getHistory(), false, 2, trackingPath)
            2 -> operation.onSelection(getHistory(), false, 3, trackingPath)
            3 -> operation.onSelection(getHistory(), false, 4, trackingPath)
            4 -> operation.onSelection(getHistory(), false, 5, trackingPath)
            5 -> operation.onSelection(getHistory(), false, 6, trackingPath)
            6 -> operation.onSelection(getHistory(), false, 7, trackingPath)
        }

        // The dialog is dismissed after any tap, including a position that matched no operation.
        dismiss()
    }
}
