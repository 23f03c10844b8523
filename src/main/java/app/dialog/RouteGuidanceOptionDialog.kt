/*
 * Shows a six-entry action menu for one route file. Its message is a summary built from the parsed
 * route, or, when the file cannot be read, a fallback line with the current date and time. Picking
 * the entry at index n pushes onto the dialog history and calls the RouteMenuListener with
 * operation code n+1, a flag of false and the route path. Both cancel handlers pop the history and
 * report code 0 with the flag true. Every handler dismisses the dialog afterwards.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import app.dialog.DialogUtils
import com.telbedor.directiondistancemeter.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RouteGuidanceOptionDialog(
    ctx: Context,
    list: ArrayList<*>?,
    routeGuidancePath: String,
    private val operation: RouteMenuListener,

) : BaseDialog(ctx, list) {
    init {
        // The order of these labels fixes the indexes 0 to 5 that onOptionChosen maps to operation
        // codes.
        val labels = arrayListOf(ctx.resources.getString(R.string.key_route_guidance_view), dialogContext.resources.getString(R.string.key_route_guidance_edit_view), ctx.resources.getString(R.string.key_route_guidance_heading_view), dialogContext.resources.getString(R.string.key_route_guidance_schedule_view), dialogContext.resources.getString(R.string.key_route_guidance_save), dialogContext.resources.getString(R.string.key_route_guidance_load))

        val onItemClickListener = ItemClickDispatcher2(this@RouteGuidanceOptionDialog, routeGuidancePath, 2)

        // A null result from reading the file selects the fallback message below.
        val routeReport = RecordStore.readRoute(File(routeGuidancePath), false)

        val calendar = Calendar.getInstance()
        var summaryString = ""

        if (routeReport != null) {
            val summaryArray = routeReport.buildSummary()

            // Elements 1, 3 and 4 of the summary are used, so buildSummary must return at least
            // five entries.
            summaryString = summaryArray[1] + DialogUtils.getLineSeparator() + summaryArray[3] + DialogUtils.getLineSeparator() + summaryArray[4]
        }else {
            // Date and time both come from the same Calendar instant. Locale.US keeps the
            // formatting independent of the device locale.
            val dateStr = SimpleDateFormat(dialogContext.resources.getString(R.string.timepattern_1),
                Locale.US).format(calendar.time)
            val timeStr = SimpleDateFormat(dialogContext.resources.getString(R.string.timepattern_2),
                Locale.US).format(calendar.time)

            val deviceTime = dateStr + " " + timeStr

            val unit = dialogContext.resources.getString(R.string.value_meter)
            val yes = dialogContext.resources.getString(R.string.value_yes)

            // The fallback text is the guidance label, the unit, a line break and the yes word,
            // followed by the date and time.
            val title = dialogContext.resources.getString(R.string.key_route_guidance) + " " + unit + DialogUtils.getLineSeparator() + yes

            summaryString = title + " " + deviceTime
        }

        this.setTitle(dialogContext.resources.getString(R.string.key_route_guidance_alter_title))
        this.setMessage(summaryString)
        // The positive button carries the cancel label.
        this.setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.resources.getString(android.R.string.cancel), RouteGuidanceOptionClickListener(this@RouteGuidanceOptionDialog, routeGuidancePath, 0))


        this.setOnCancelListener(DialogCancelListener2(this@RouteGuidanceOptionDialog, routeGuidancePath, 4))
        val listView = DialogUtils.createListView(dialogContext, "pContext", dialogContext)
        // labels always holds the six labels, so the adapter and click listener are always set.
        if (labels.size > 0) {
            // The clone gives the adapter its own copy of the labels.
            val arrayAdapter = ArrayAdapter(dialogContext, android.R.layout.simple_list_item_1, labels.clone() as ArrayList<String>)
            listView.setAdapter(arrayAdapter)
            listView.setScrollingCacheEnabled(false)
            listView.setOnItemClickListener(onItemClickListener)
        }
        this.setView(listView)
        // Constructing the dialog also displays it.
        this.show()
    }

    companion object {
        @JvmStatic
        fun onOptionChosen(dialog: RouteGuidanceOptionDialog, routeGuidancePath: String, index: Int) {
            // The push happens before dispatch. Each index maps to code index+1: for example,
            // index 3, the schedule entry, sends code 4. An index outside 0 to 5 calls nothing but
            // still dismisses.
            dialog.push(133)
            var operationCode: Int
            val callback = dialog.operation
            when (index) {
                0 -> {
                    operationCode = 1
                    // The false flag marks a real selection, unlike the true flag sent by the
                    // cancel handlers.
                    callback.onResultsReady(dialog.history, false, operationCode, routeGuidancePath)
                }

                1 -> {
                    operationCode = 2
                    callback.onResultsReady(dialog.history, false, operationCode, routeGuidancePath)
                }

                2 -> {
                    operationCode = 3
                    callback.onResultsReady(dialog.history, false, operationCode, routeGuidancePath)
                }

                3 -> {
                    operationCode = 4
                    callback.onResultsReady(dialog.history, false, operationCode, routeGuidancePath)
                }

                4 -> {
                    operationCode = 5
                    callback.onResultsReady(dialog.history, false, operationCode, routeGuidancePath)
                }

                5 -> {
                    operationCode = 6
                    callback.onResultsReady(dialog.history, false, operationCode, routeGuidancePath)
                }
            }
            dialog.dismiss()
        }

        @JvmStatic
        fun onCancelClicked(dialog: RouteGuidanceOptionDialog, routeGuidancePath: String) {
            val operationCode: Int
            // The history is popped before being passed on, matching onCanceled.
            dialog.pop()

            operationCode = 0
            // Code 0 with the flag true tells the listener that no action was chosen.
            dialog.operation.onResultsReady(dialog.history, true, operationCode, routeGuidancePath)

            dialog.dismiss()
        }

        @JvmStatic
        fun onCanceled(dialog: RouteGuidanceOptionDialog, routeGuidancePath: String) {
            val operationCode: Int
            // This mirrors onCancelClicked, so a back press or outside touch is reported the same
            // way as the cancel button.
            dialog.pop()

            operationCode = 0
            dialog.operation.onResultsReady(dialog.history, true, operationCode, routeGuidancePath)

            dialog.dismiss()
        }
    }

}
