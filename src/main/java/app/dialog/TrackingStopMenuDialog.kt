/*
 * Offers five fixed options in a list and reports the pick through TrackingStopListener. A tap
 * pushes 123 onto the history and reports option number position + 1 (row 0 gives 1, row 4 gives
 * 5) with false. The Cancel-labelled button and a back cancel both pop one entry and report 0 with
 * true. Each path dismisses after calling the listener.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import com.telbedor.directiondistancemeter.R

class TrackingStopMenuDialog(context: Context, list: ArrayList<*>?, pSelectHandlingTrackingData: TrackingStopListener) : BaseDialog(context, list) {
    private val selectionListener: TrackingStopListener

    init {
        this.selectionListener = pSelectHandlingTrackingData

        // Row order fixes the numbers reported: the first caption is option 1 and the last is
        // option 5.
        val items = arrayListOf(
                context.getResources().getString(R.string.native_use_caption),
                context.getResources().getString(R.string.external_use_caption),
                context.getResources().getString(R.string.dialog_caption),
                context.getResources().getString(R.string.timer_use_caption),
                context.getResources().getString(R.string.motion_detect_use_caption))
        val itemListener = AdapterView.OnItemClickListener { _, _, position, _ -> onItemChosen(position) }
        this.setTitle(dialogContext.getResources().getString(R.string.simulation_type_title))
        this.setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.getResources().getString(android.R.string.cancel), DialogInterface.OnClickListener { _, _ -> onNegativeClicked() })
        this.setOnCancelListener(DialogInterface.OnCancelListener { onCancelDismissed() })

        val viewContext = dialogContext
        val listView = ListView(viewContext)
        if (items.size > 0) {
            @Suppress("UNCHECKED_CAST")
            val listItems = items.clone() as ArrayList<String>
            listView.setAdapter(ArrayAdapter(viewContext, android.R.layout.simple_list_item_1, listItems))
            listView.setScrollingCacheEnabled(false)
            listView.setOnItemClickListener(itemListener)
        }

        this.setView(listView)
        this.show()
    }

    /**
     * 123 is pushed before reporting so the listener's history includes it; an index outside 0 to
     * 4 reports nothing but still dismisses.
     */
    fun onItemChosen(index: Int) {
        push(123)
        val listener = this.selectionListener
        if (index == 0) {
            listener.onIndexSelected(1, this.getHistory(), false)
        } else if (index == 1) {
            listener.onIndexSelected(2, this.getHistory(), false)
        } else if (index == 2) {
            listener.onIndexSelected(3, this.getHistory(), false)
        } else if (index == 3) {
            listener.onIndexSelected(4, this.getHistory(), false)
        } else if (index == 4) {
            listener.onIndexSelected(5, this.getHistory(), false)
        }
        this.dismiss()
    }

    fun onNegativeClicked() {
        pop()
        val origins = this.getHistory()
        this.selectionListener.onIndexSelected(0, origins, true)
        this.dismiss()
    }

    /**
     * Same as onNegativeClicked, so a back-press cancel and the button report alike.
     */
    private fun onCancelDismissed() {
        pop()
        val origins = this.getHistory()
        this.selectionListener.onIndexSelected(0, origins, true)
        this.dismiss()
    }
}
