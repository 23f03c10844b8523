package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import com.google.android.gms.maps.model.LatLng
import com.telbedor.directiondistancemeter.MapsActivity
import com.telbedor.directiondistancemeter.R

/**
 * Names one point of the route being edited on the map. pPointNumber is the point's number, or -1
 * for a new point; a new point starts with pPointName, an existing one with its name in pNames.
 * OK passes the name, and whether the route is finished after this point, to
 * MapsActivity.updateRoutePoint; Delete (existing points only) removes the point there; back or
 * an outside touch reports a cancel.
 */
class RoutePointNameDialog(pContext: Context, items: ArrayList<*>?, pLatLng: LatLng, pEditing: Boolean, pPointNumber: Int, pPointName: String, pLastIndex: Int, pNames: ArrayList<String>?, pNumbers: ArrayList<Int>?, private val pSetRoutePoint: MapsActivity) : BaseDialog(pContext, items) {

    /**
     * Kept for the companion handlers below, which receive no point number of their own.
     */
    private val pointNumber: Int = pPointNumber

    init {
        // Only the value 101 changes how leave() unwinds the history.
        val mode = RecordStore.dialogMode(getHistory())

        var lName = pPointName
        // Names and numbers are parallel lists, read only when their sizes match. Example:
        // pNumbers [3, 7] and pNames ["A", "B"] with point 7 give "B"; point 5 keeps pPointName.
        if (pPointNumber >= 0 && pNames != null && pNumbers != null && pNames.size == pNumbers.size && pNumbers.indexOf(pPointNumber) >= 0) {
            lName = pNames[pNumbers.indexOf(pPointNumber)]
        }
        // An empty stored or passed name shows the point_name text instead.
        if (lName.isEmpty()) {
            lName = dialogContext.resources.getString(R.string.point_name)
        }

        val nameEditText = EditText(dialogContext)
        nameEditText.setText(lName)
        nameEditText.setEms(7)

        // Finishing saves the route, which takes two points: pLastIndex + 1 points are live, and a
        // new point adds one.
        val finishCheckBox = CheckBox(dialogContext)
        finishCheckBox.setText(dialogContext.resources.getString(R.string.route_point_finish))
        // Example: a new point with pLastIndex 0 gives 0 + 2 = 2, so the box shows; an existing
        // point with pLastIndex 0 gives 1, so it is hidden.
        finishCheckBox.visibility = if (pLastIndex + (if (pPointNumber < 0) 2 else 1) >= 2) View.VISIBLE else View.GONE

        val layout = LinearLayout(dialogContext)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(30, 10, 10, 0)
        layout.addView(nameEditText)
        layout.addView(finishCheckBox)

        setTitle(dialogContext.resources.getString(R.string.route_point_title))
        // The listener given here is replaced after show().
        setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.resources.getString(R.string.ok), PlaceholderClickListener(10))
        // Only an existing point, numbered 0 or more, gets a Delete button.
        if (pPointNumber >= 0) {
            setButton(DialogInterface.BUTTON_NEGATIVE, dialogContext.resources.getString(R.string.route_point_delete), DialogClickListener(this, mode, pLatLng, nameEditText, 1))
        }
        setCancelable(true)
        setOnCancelListener(DialogCancelListener(this, mode, pLatLng, nameEditText, 1))
        setView(layout)
        // With no window yet, the gravity step is skipped.
        window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        show()

        // Set after show(), when the button exists, so that a rejected name keeps the dialog open
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
            if (pPointNumber < 0) RoutePointNameClickListener(this, nameEditText, mode, pLatLng, pPointNumber, finishCheckBox)
            else RoutePointNameClickListener(mode, this, nameEditText, pLatLng, pPointNumber, finishCheckBox))
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * OK on a new point.
         */
        @JvmStatic
        fun onPositiveClicked(pMode: Int, pPointNumber: Int, pFinishCheckBox: CheckBox, pNameEditText: EditText, pDialog: RoutePointNameDialog, pLatLng: LatLng) {
            pDialog.savePoint(pMode, pPointNumber, pFinishCheckBox.isChecked, pNameEditText, pLatLng)
        }

        /**
         * OK on an existing point.
         */
        @JvmStatic
        fun onSavePointClicked(pMode: Int, pPointNumber: Int, pFinishCheckBox: CheckBox, pNameEditText: EditText, pDialog: RoutePointNameDialog, pLatLng: LatLng) {
            pDialog.savePoint(pMode, pPointNumber, pFinishCheckBox.isChecked, pNameEditText, pLatLng)
        }

        @JvmStatic
        fun onRemovePointClicked(pDialog: RoutePointNameDialog, pMode: Int, pLatLng: LatLng, pNameEditText: EditText) {
            // leave() runs first, so updateRoutePoint receives the history already unwound.
            pDialog.leave(pMode, pNameEditText)
            // Compared with savePoint, only the last flag differs: true marks the delete. The
            // current text is passed without the length check.
            pDialog.pSetRoutePoint.updateRoutePoint(pDialog.getHistory(), false, pLatLng, pNameEditText.text.toString(), pDialog.pointNumber, false, true)
            pDialog.dismiss()
        }

        @JvmStatic
        fun onPointNameCancelled(pDialog: RoutePointNameDialog, pMode: Int, pLatLng: LatLng, pNameEditText: EditText) {
            pDialog.leave(pMode, pNameEditText)
            // The second argument true marks the cancel. The text is passed unchecked, even if
            // empty or over 30 characters.
            pDialog.pSetRoutePoint.updateRoutePoint(pDialog.getHistory(), true, pLatLng, pNameEditText.text.toString(), pDialog.pointNumber, false, false)
            pDialog.dismiss()
        }
    }

    /**
     * A name of 1 to 30 characters is passed on; otherwise a message is shown and the dialog stays.
     */
    private fun savePoint(pMode: Int, pPointNumber: Int, pFinish: Boolean, pNameEditText: EditText, pLatLng: LatLng) {
        val lName = pNameEditText.text.toString()
        if (lName.isEmpty() || lName.length > 30) {
            // "%1" is replaced literally with "30", not through String.format.
            val lMessage = if (lName.isEmpty()) dialogContext.resources.getString(R.string.CM_ERR_0106) else dialogContext.resources.getString(R.string.CM_ERR_0050).replace("%1", "30")
            val toast = Toast.makeText(dialogContext, lMessage, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            return
        }
        // A rejected name returns above without touching the history; only an accepted one unwinds
        // it.
        leave(pMode, pNameEditText)
        pSetRoutePoint.updateRoutePoint(getHistory(), false, pLatLng, lName, pPointNumber, pFinish, false)
        dismiss()
    }

    private fun leave(pMode: Int, pNameEditText: EditText) {
        // Any other mode removes just the top entry with pop().
        if (pMode == 101) {
            removeValue(101)
        }
        else {
            pop()
        }
        val imm = dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(pNameEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
