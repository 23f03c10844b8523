/*
 * Builds and shows an Android alert dialog for naming a map point and, in one mode, typing its
 * latitude and longitude, then reports the outcome to one of two listeners. The constructor lays
 * out the views and picks the title, button labels and window position from pointType and the edit
 * flag. It then calls show() and only afterwards attaches the positive and neutral button
 * listeners. The positive button runs validateAndSubmit, which checks the input, fills
 * mCoordinates and hands it to recognizeListener. The negative button and a cancel go through
 * submitResult, which reports to cancelListener instead. Both paths first adjust the history by
 * resultCode and hide the keyboard.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.InputType
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.ui.DistanceUtils
import com.telbedor.directiondistancemeter.MapsActivity
import com.telbedor.directiondistancemeter.R
import com.google.android.gms.maps.model.LatLng
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Each instance shows itself at the end of its constructor, so callers only construct it and never
 * call show().
 */
class CoordinateInputDialog : BaseDialog
{
    // When non-null a neutral button is added, and its handler casts this value to MapsActivity to
    // clear the recognition marker.
    private val mapHost: MapHost?
    private val recognizeListener: RouteWorker
    // Receives index, history and keepPrevious from submitResult when the user backs out without a
    // validated point.
    private val cancelListener: ResultListener
    private val nameInput: EditText
    private val latitudeInput: EditText
    private val longitudeInput: EditText
    // Assigned only in validateAndSubmit after validation passes, right before it is handed to
    // recognizeListener; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var mCoordinates: LocationPoint
    // keepPrevious, index, pointType and useFlag are stored only to be passed back unchanged to
    // the listeners; pointType also selects the title, the OK label and the window gravity in the
    // constructor.
    private val keepPrevious: Boolean
    private val index: Int
    private val pointType: Int
    private val useFlag: Boolean
    // Derived once from the history in the constructor and compared only against 101 afterwards:
    // 101 means removeValue(101), any other value means pop().
    private val resultCode: Int
    // Created only on API 33 and above when a new point is built, and dismissed once that point
    // reports ready.
    private var loadingDialog: LoadingDialog? = null
    // Used only as the parent for the offline message in validateAndSubmit.
    private val activity: Activity

    companion object
    {
        @JvmField
        val DEFAULT_VALUE = 0

        // Wired to the negative (cancel) button and delegates to submitResult, so it reports to
        // cancelListener rather than recognizeListener.
        @JvmStatic
        fun handleOkClick(dialog: CoordinateInputDialog)
        {
            dialog.submitResult()
        }

        // Wired to the dialog's OnCancelListener, such as the back key with setCancelable(true),
        // and takes the same submitResult path as the negative button.
        @JvmStatic
        fun handleSubmitClick(dialog: CoordinateInputDialog)
        {
            dialog.submitResult()
        }

        // Neutral button handler: hides the keyboard for all three fields, clears the marker and
        // closes the dialog, without touching the history or calling either listener.
        @JvmStatic
        fun handleCancelClick(dialog: CoordinateInputDialog)
        {
            val imm1 = dialog.dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm1.hideSoftInputFromWindow(dialog.nameInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            val imm2 = dialog.dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm2.hideSoftInputFromWindow(dialog.latitudeInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            val imm3 = dialog.dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm3.hideSoftInputFromWindow(dialog.longitudeInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            (dialog.mapHost as MapsActivity).clearRecognizeMarker()

            // Dismissing here sends nothing to recognizeListener or cancelListener.
            dialog.dismiss()
        }

        // coordinateMode decides whether the latitude and longitude fields are checked, a non-null
        // point means an existing point is edited, and editMode is only forwarded to
        // LoadingDialog. The local i is the pass flag (1 pass, 0 fail); each failure shows a
        // centred long toast and leaves the dialog open for another try.
        @JvmStatic
        fun validateAndSubmit(dialog: CoordinateInputDialog, coordinateMode: Boolean, point: LocationPoint?, editMode: Boolean)
        {
            val nameView = dialog.nameInput
            val latView = dialog.latitudeInput
            val lonView = dialog.longitudeInput

            var i = 0
            // The loop body always breaks on its first pass, so it acts as a single block that can
            // be left early.
            while (true)
            {
                // Name rules: empty gives CM_ERR_0106, more than 30 UTF-16 chars gives
                // CM_ERR_0050. For example, a 30-char name passes and a 31-char name fails.
                if (nameView.text.toString().isNotEmpty())
                {
                    if (nameView.text.toString().length <= 30)
                    {
                        i = 1
                        break
                    }
                    else
                    {
                        // The message's %1 placeholder is filled with the same limit of 30 that
                        // the check uses.
                        val toast = Toast.makeText(dialog.dialogContext, dialog.dialogContext.resources.getString(R.string.CM_ERR_0050).replace("%1", "30"), Toast.LENGTH_LONG)
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                        i = 0
                        break
                    }
                }
                else
                {
                    val toast = Toast.makeText(dialog.dialogContext, dialog.dialogContext.resources.getString(R.string.CM_ERR_0106), Toast.LENGTH_LONG)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    i = 0
                    break
                }
            }

            if (coordinateMode)
            {
                // Again a single pass; the break below is reached whatever the outcome.
                while (true)
                {
                    if (i == 1)
                    {
                        // Latitude is rejected when there are more than 15 chars after the first
                        // '.', when it doesn't parse, or when it lies outside -90..90 inclusive.
                        // For example, "90" passes, "90.0001" fails, and "1.1234567890123456"
                        // fails with 16 decimals.
                        val errLat = latView.text.toString()

                        val len1 = errLat.length
                        val index1 = latView.text.toString().indexOf(".")
                        val latValue = latView.text.toString().toDoubleOrNull()
                        if (len1 <= 0)
                        {
                            // latitude missing
                            val toast = Toast.makeText(dialog.dialogContext, dialog.dialogContext.resources.getString(R.string.error_latitude_missing), Toast.LENGTH_LONG)
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                            i = 0
                        }
                        else if ((index1 >= 0 && len1 - index1 - 1 > 15) || latValue == null || latValue < -90.0 || latValue > 90.0)
                        {
                            // latitude out of range or too precise
                            val toast = Toast.makeText(dialog.dialogContext, dialog.dialogContext.resources.getString(R.string.error_latitude_invalid), Toast.LENGTH_LONG)
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                            i = 0
                        }

                        // Longitude is checked only after latitude passed, so a single click shows
                        // at most one error toast.
                        if (i == 1)
                        {
                            val errLon = lonView.text.toString()

                            val len2 = errLon.length
                            val index2 = lonView.text.toString().indexOf(".")
                            val lonValue = lonView.text.toString().toDoubleOrNull()
                            if (len2 <= 0)
                            {
                                // longitude missing
                                val toast = Toast.makeText(dialog.dialogContext, dialog.dialogContext.resources.getString(R.string.error_longitude_missing), Toast.LENGTH_LONG)
                                toast.setGravity(Gravity.CENTER, 0, 0)
                                toast.show()
                                i = 0
                            }
                            else if ((index2 >= 0 && len2 - index2 - 1 > 15) || lonValue == null || lonValue < -180.0 || lonValue > 180.0)
                            {
                                // longitude out of range or too precise
                                val toast = Toast.makeText(dialog.dialogContext, dialog.dialogContext.resources.getString(R.string.error_longitude_invalid), Toast.LENGTH_LONG)
                                toast.setGravity(Gravity.CENTER, 0, 0)
                                toast.show()
                                i = 0
                            }
                        }
                    }

                    break
                }
            }

            if (i == 1)
            {
                // For an edit, point.clone() is renamed and relocated from the fields, and the
                // result goes to the listener in place of point.
                if (point != null)
                {
                    dialog.mCoordinates = point.clone()
                    dialog.mCoordinates.setPointName(nameView.text.toString())
                    dialog.mCoordinates.setLocation(LatLng(latView.text.toString().toDouble(), lonView.text.toString().toDouble()))
                }
                else
                {
                    // A new point is created only with a network connection. Without one a message
                    // is shown and the dialog stays open, with nothing reported.
                    if (DialogUtils.isNetworkConnected())
                    {
                        // The first constructor argument is false here.
                        dialog.mCoordinates = LocationPoint(false, LatLng(latView.text.toString().toDouble(), lonView.text.toString().toDouble()), nameView.text.toString())

                        // Below API 33 no loading dialog is shown and mCoordinates is passed on
                        // without checking isReady.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        {
                            if (dialog.loadingDialog != null)
                            {
                                dialog.loadingDialog = null
                            }

                            // editMode is the constructor's coordinateMode, forwarded only here.
                            dialog.loadingDialog = LoadingDialog(dialog.dialogContext, editMode)
                            dialog.loadingDialog?.prepare()
                            dialog.loadingDialog!!.show()

                            // Wait until the point has been resolved
                            while (true)
                            {
                                if (!dialog.mCoordinates.isReady)
                                {
                                    TimeUnit.MILLISECONDS.sleep(100)
                                    continue
                                }

                                dialog.loadingDialog?.dismiss()
                                break
                            }
                        }
                    }
                    else
                    {
                        DialogUtils.showMessage(dialog.activity, dialog.dialogContext.resources.getString(R.string.CM_ERR_0300))
                        return
                    }
                }

                // The history changes before getHistory() is read further down, so the listener
                // receives the adjusted list. With resultCode 100 or 109, pop() is called.
                if (dialog.resultCode == 101)
                {
                    dialog.removeValue(101)
                }
                else
                {
                    dialog.pop()
                }

                // The keyboard is hidden for each field's window before dismiss, matching the
                // other close paths.
                val imm1 = dialog.dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm1.hideSoftInputFromWindow(nameView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                val imm2 = dialog.dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm2.hideSoftInputFromWindow(latView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                val imm3 = dialog.dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm3.hideSoftInputFromWindow(lonView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                // The listener runs before dismiss(), while the dialog and its fields still exist.
                dialog.recognizeListener.onCoordinatesEntered(dialog.getHistory(), dialog.keepPrevious, dialog.mCoordinates, dialog.index, dialog.pointType, dialog.useFlag)
                dialog.dismiss()
            }
        }
    }

    // Same as the primary constructor with mapHost null, so no neutral button is created.
    constructor(context: Context, list: ArrayList<Int>?, activity: Activity, coordinateMode: Boolean, isLatLngEdit: Boolean, keepPrevious: Boolean, point: LocationPoint?, index: Int, pointType: Int, useFlag: Boolean, binder: RouteWorker, cancelListener: ResultListener) : this(context, list, activity, coordinateMode, isLatLngEdit, keepPrevious, point, index, pointType, useFlag, binder, cancelListener, null)

    // Builds the views, chooses texts by pLatLngEditTrue and pointType, shows the dialog and
    // finally attaches the button listeners. pLatLngEditTrue decides between editable coordinate
    // fields and read-only formatted text.
    constructor(pContext: Context, list: ArrayList<Int>?, pActivity: Activity, coordinateMode: Boolean, pLatLngEditTrue: Boolean, keepPrevious: Boolean, point: LocationPoint?, index: Int, pointType: Int, useFlag: Boolean, pSelectRecognizeCoordinates: RouteWorker, pSelectCancelRecognize: ResultListener, mapHost: MapHost?) : super(pContext, list)
    {
        this.activity = pActivity
        this.recognizeListener = pSelectRecognizeCoordinates
        this.mapHost = mapHost
        this.cancelListener = pSelectCancelRecognize
        this.keepPrevious = keepPrevious
        this.index = index
        this.pointType = pointType
        this.useFlag = useFlag

        val selectedList1 = this.getHistory()
        // 109 is checked first, then 101, otherwise 100. For example, history [101, 109] gives
        // 109, [101] gives 101, and null or [] gives 100.
        this.resultCode = if ((selectedList1?.indexOf(109) ?: -1) < 0) if ((selectedList1?.indexOf(101) ?: -1) < 0) 100 else 101 else 109

        // Without a point the name defaults to the point_name resource string and both coordinates
        // to 0.0.
        var pointName = dialogContext.resources.getString(R.string.point_name)
        var latitude = 0.0
        var longitude = 0.0
        
        if (point != null)
        {
            pointName = point.pointName
            latitude = point.latitude
            longitude = point.longitude
        }

        // An empty row whose only role is a DialogUtils.tenDp-high gap above the title.
        val titleLayout = LinearLayout(dialogContext)
        titleLayout.orientation = LinearLayout.HORIZONTAL
        val padding = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DialogUtils.tenDp.toInt())
        titleLayout.layoutParams = padding
        titleLayout.gravity = Gravity.CENTER

        // In edit mode the title is the fixed reference text. Otherwise pointType 3, 7 and 10 get
        // their own title plus a move-map hint, and any other type gets the confirm-marker text.
        // Two-part titles are joined with DialogUtils.lineSeparator.
        val titleMessage = if (!pLatLngEditTrue)
        {
            if (pointType != 3)
            {
                if (pointType != 7)
                {
                    if (pointType != 10)
                    {
                        dialogContext.resources.getString(R.string.coordinates_confirm_marker)
                    }
                    else
                    {
                        "${dialogContext.resources.getString(R.string.way_point_dialog_title)}${DialogUtils.lineSeparator}${dialogContext.resources.getString(R.string.coordinates_move_map)}"
                    }
                }
                else
                {
                    "${dialogContext.resources.getString(R.string.stop_point_dialog_title)}${DialogUtils.lineSeparator}${dialogContext.resources.getString(R.string.coordinates_move_map)}"
                }
            }
            else
            {
                "${dialogContext.resources.getString(R.string.delay_point_dialog_title)}${DialogUtils.lineSeparator}${dialogContext.resources.getString(R.string.coordinates_move_map)}"
            }
        }
        else
        {
            dialogContext.resources.getString(R.string.reference_regardless_orts) + DialogUtils.lineSeparator +
            dialogContext.resources.getString(R.string.coordinates_change_input)
        }

        val titleObj = TextView(dialogContext)
        titleObj.text = titleMessage
        titleObj.setTextAppearance(android.R.style.TextAppearance_Medium)
        titleObj.gravity = Gravity.CENTER
        titleObj.setTextColor(DialogUtils.getCompatColor(R.color.white))

        val nameLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // setMargins and setPadding take raw pixels, so the margins and padding in this layout are
        // not density-scaled, unlike titleLayout's height.
        nameLayout.setMargins(20, 10, 10, 0)

        val nameLabel = TextView(dialogContext)
        nameLabel.text = dialogContext.resources.getString(R.string.point_name_colon)
        nameLabel.layoutParams = nameLayout
        nameLabel.setTextAppearance(android.R.style.TextAppearance_Medium)
        nameLabel.setTextColor(DialogUtils.getCompatColor(R.color.white))

        val dialogLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialogLayout.setMargins(30, 0, 10, 0)
        this.nameInput = EditText(dialogContext)
        this.nameInput.setText(pointName)
        this.nameInput.ems = 7
        this.nameInput.layoutParams = dialogLayout
        this.nameInput.setTextAppearance(android.R.style.TextAppearance_Medium)
        this.nameInput.setTextColor(DialogUtils.getCompatColor(R.color.white))

        val coordsLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        coordsLayout.setMargins(20, 10, 10, 0)

        val coordsLabel = TextView(dialogContext)
        coordsLabel.text = dialogContext.resources.getText(R.string.coordinates_label)
        coordsLabel.layoutParams = coordsLayout
        coordsLabel.setTextAppearance(android.R.style.TextAppearance_Medium)
        coordsLabel.setTextColor(DialogUtils.getCompatColor(R.color.white))

        val latUnit = TextView(dialogContext)
        // Read-only display used when the coordinate fields are hidden; only the lat flag and the
        // last argument differ between the two calls.
        latUnit.text = DistanceUtils.formatCoordinate(/*lat*/true, latitude, false)
        latUnit.setTextAppearance(android.R.style.TextAppearance_Medium)
        latUnit.setTextColor(DialogUtils.getCompatColor(R.color.white))

        val separator = TextView(dialogContext)
        separator.text = dialogContext.resources.getString(R.string.coordinates_separator)
        separator.setTextAppearance(android.R.style.TextAppearance_Medium)
        separator.setTextColor(DialogUtils.getCompatColor(R.color.white))

        val lonUnit = TextView(dialogContext)
        lonUnit.text = DistanceUtils.formatCoordinate(/*lat*/false, longitude, true)
        lonUnit.setTextAppearance(android.R.style.TextAppearance_Medium)
        lonUnit.setTextColor(DialogUtils.getCompatColor(R.color.white))

        val latLabel = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        latLabel.setMargins(20, 10, 10, 0)

        val latLabelView = TextView(dialogContext)
        latLabelView.text = dialogContext.resources.getString(R.string.coordinate_latitude_label)
        latLabelView.layoutParams = latLabel
        latLabelView.setTextAppearance(android.R.style.TextAppearance_Medium)
        latLabelView.setTextColor(DialogUtils.getCompatColor(R.color.white))

        val manualLat = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        manualLat.setMargins(30, 0, 10, 0)
        this.latitudeInput = EditText(dialogContext)
        // Double.toString switches to exponent form for small magnitudes, so 0.00001 appears as
        // "1.0E-5". That text still parses and has 4 chars after '.', so it passes validation.
        this.latitudeInput.setText(java.lang.Double.toString(latitude))
        this.latitudeInput.ems = 7
        this.latitudeInput.layoutParams = manualLat
        // Limits the keyboard to digits with optional sign and decimal point, so typing is
        // restricted while the real checks run in validateAndSubmit.
        this.latitudeInput.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        this.latitudeInput.gravity = Gravity.END
        this.latitudeInput.setTextAppearance(android.R.style.TextAppearance_Medium)
        this.latitudeInput.setTextColor(DialogUtils.getCompatColor(R.color.white))

        val manualLonLabel = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        manualLonLabel.setMargins(20, 10, 10, 0)

        val lonLabelView = TextView(dialogContext)
        lonLabelView.text = dialogContext.resources.getString(R.string.coordinate_longitude_label)
        lonLabelView.layoutParams = manualLonLabel
        lonLabelView.setTextAppearance(android.R.style.TextAppearance_Medium)
        lonLabelView.setTextColor(DialogUtils.getCompatColor(R.color.white))

        val manualLon = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        manualLon.setMargins(30, 0, 10, 0)
        this.longitudeInput = EditText(dialogContext)
        this.longitudeInput.setText(java.lang.Double.toString(longitude))
        this.longitudeInput.ems = 7
        this.longitudeInput.layoutParams = manualLon
        this.longitudeInput.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
        this.longitudeInput.gravity = Gravity.END
        this.longitudeInput.setTextAppearance(android.R.style.TextAppearance_Medium)
        this.longitudeInput.setTextColor(DialogUtils.getCompatColor(R.color.white))

        // Filled and added only outside edit mode; in edit mode it stays empty and is never
        // attached.
        val coordsRow = LinearLayout(dialogContext)
        if (!pLatLngEditTrue)
        {
            coordsRow.orientation = LinearLayout.HORIZONTAL
            coordsRow.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            coordsRow.addView(latUnit)
            coordsRow.addView(separator)
            coordsRow.addView(lonUnit)
            val coordsRowLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            coordsRowLayout.setMargins(30, 0, 10, 0)
            coordsRow.layoutParams = coordsRowLayout
        }

        val focusButton = TextView(dialogContext)
        focusButton.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        focusButton.setPadding(20, 10, 10, 0)
        focusButton.setTextAppearance(android.R.style.TextAppearance_Small)
        focusButton.setTextColor(DialogUtils.getCompatColor(R.color.white))

        var firstValue: String

        // formatAddress() decides both the hint text and, through firstValue, whether focusButton
        // is added at all; a new point never shows it.
        if (point != null)
        {
            firstValue = point.formatAddress()

            if (firstValue.isNotEmpty())
            {
                focusButton.text = "${dialogContext.resources.getString(R.string.parentheses_left)}${dialogContext.resources.getString(R.string.coordinate_title)}${firstValue}${dialogContext.resources.getString(R.string.parentheses_right)}"
            }
        }
        else
        {
            firstValue = ""
        }

        val rootLayout = LinearLayout(dialogContext)
        rootLayout.orientation = LinearLayout.VERTICAL
        val rootLayout2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootLayout.layoutParams = rootLayout2
        rootLayout.gravity = Gravity.CENTER
        rootLayout.addView(titleLayout)
        rootLayout.addView(titleObj)
        rootLayout.addView(nameLabel)
        rootLayout.addView(nameInput)
        // Edit mode shows the two editable fields; otherwise the formatted read-only coordinates
        // and an optional address hint are shown.
        if (pLatLngEditTrue)
        {
            rootLayout.addView(latLabelView)
            rootLayout.addView(latitudeInput)
            rootLayout.addView(lonLabelView)
            rootLayout.addView(longitudeInput)
        }
        else
        {
            rootLayout.addView(coordsLabel)
            rootLayout.addView(coordsRow)
            if (firstValue.isNotEmpty())
            {
                rootLayout.addView(focusButton)
            }
        }

        // Edit mode uses search_coordinates. Otherwise pointType 3 and 7 get their own label, and
        // every other type, 10 included, gets way_point_ok.
        val okLabel = if (pLatLngEditTrue)
        {
            dialogContext.resources.getString(R.string.search_coordinates)
        }
        else
        {
            if (pointType != 3)
            {
                if (pointType != 7)
                {
                    dialogContext.resources.getString(R.string.way_point_ok)
                }
                else
                {
                    dialogContext.resources.getString(R.string.stop_point_ok)
                }
            }
            else
            {
                dialogContext.resources.getString(R.string.delay_point_ok)
            }
        }

        // okLabel becomes the dialog's title, while the longer titleMessage is shown in the
        // content view.
        this.setTitle(okLabel)
        // Replaced by the button click listeners set after show()
        val noOpListener = DialogInterface.OnClickListener { _, _ -> }
        this.setButton(DialogInterface.BUTTON_POSITIVE, /*text*/dialogContext.resources.getString(R.string.ok), noOpListener)
        // The negative button keeps AlertDialog's default dismiss after its listener runs
        // handleOkClick, which routes to submitResult.
        this.setButton(DialogInterface.BUTTON_NEGATIVE, /*text*/dialogContext.resources.getString(android.R.string.cancel), DialogInterface.OnClickListener { _, _ -> handleOkClick(this) })

        // The neutral button exists only with a mapHost, which handleCancelClick needs for its
        // cast.
        if (mapHost != null)
        {
            this.setButton(DialogInterface.BUTTON_NEUTRAL, /*text*/dialogContext.resources.getString(R.string.coordinate_submit_map), noOpListener)
        }

        setCancelable(true)
        setOnCancelListener { handleSubmitClick(this) }

        setView(rootLayout)

        // Bottom gravity applies only outside edit mode and for point types other than 3 and 7, so
        // type 10 and the confirm-marker dialog sit at the bottom.
        if (getWindow() != null && !pLatLngEditTrue && pointType != 7 && pointType != 3)
        {
            val window = getWindow()

            if (window != null)
            {
                window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            }
        }

        // AlertDialog creates its buttons on show(), so getButton is only called after this.
        // Setting the button view's listener replaces the default handler that would dismiss the
        // dialog on every click.
        show()
        // The constructor's pLatLngEditTrue is passed as coordinateMode, so coordinates are
        // validated only when the inputs are shown. The constructor's coordinateMode is passed as
        // editMode to the LoadingDialog.
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { validateAndSubmit(this, pLatLngEditTrue, point, coordinateMode) }

        // The neutral listener is attached only when the button was added above; otherwise
        // getButton would have no neutral button to return.
        if (mapHost != null)
        {
            getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener { handleCancelClick(this) }
        }
    }

    // Shared cancel path that skips validation and discards any edits in the fields. It adjusts
    // the history first, so getHistory() below returns the updated list, then hides the keyboard
    // and reports index, history and keepPrevious to cancelListener before dismissing.
    private fun submitResult()
    {
        if (resultCode == 101)
        {
            removeValue(101)
        }
        else
        {
            pop()
        }

        val imm1 = dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm1.hideSoftInputFromWindow(nameInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        val imm2 = dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm2.hideSoftInputFromWindow(latitudeInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        val imm3 = dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm3.hideSoftInputFromWindow(longitudeInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        cancelListener.onResult(index, getHistory(), keepPrevious)
        dismiss()
    }
}
