/*
 * Shows a compass and up to six rows of points. Row 0 is the smoothed device position, which
 * LocationManager updates feed through applyLocation, and the rows after it are targets.
 * Accelerometer and magnetometer readings set the compass angle, and redraw recomputes distances
 * and bearings from row 0 and passes them to the rows and the compass. Dialog callbacks carry a
 * history list whose RecordStore.dialogMode value decides where a cancel or a finished edit goes
 * back to; settings and stored points live in SettingsHelper keys. Opening the map hands over the
 * list and any running recording in an intent, and takeMapsResult reads them back. The five result
 * launchers share pendingPath, pendingList and pendingConversion between an export request and its
 * document-picker result.
 */
package com.telbedor.directiondistancemeter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.res.Resources
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.preference.PreferenceManager

import com.google.android.gms.maps.model.LatLng

import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Calendar
import java.util.Locale
import java.util.Timer

import app.dialog.*
import app.dialog.RecordStore
import app.dialog.RouteTitleDialog
import app.dialog.RouteListDialog
import app.dialog.TrackingListDialog
import app.dialog.TrackingStopMenuDialog
import app.dialog.TrackingDataDialog
import app.dialog.ExportConfirmDialog
import app.dialog.RouteGuidanceOptionDialog
import app.dialog.TrackingResultDialog
import app.ui.DistanceUtils
import settings.SettingsHelper

/**
 * The main screen: a compass pointing at the points of the list, the list itself with each point's
 * direction and distance from the current position (row 0), the record button and the main menu.
 * Every dialog of the app reports back here.
 */
class MainActivity : AppCompatActivity(), SensorEventListener,
    CoordinatesOperation, StoredDataOperation, SettingOperation, ManualUpdateOperation, TrackingOperation,
    GuidanceOperation, RouteGuidanceOperation, PrivacyPolicyOperation, BackupOperation, ImportOperation,
    RotationSelectOption, StartupCoordinatesOption, AutoUpdateOption, DistanceUnitOption, DirectionNotationOption,
    AdministratorOption, RouteDataConversionOption, OutputFileTypeOption, PreferenceResetOption, ConsentResetOption,
    ConsentModeOption, LanguageOption, DirectionEditOption, CancelSettingOption, LanguageSelectCallback, LanguageCancelOperation,
    AuthoritySelectCallback, DialogMarkerSixteen, ConversionTargetCallback, PreferenceResetCallback, ConsentResetCallback,
    TrackingCallback, RingRotationCallback, CancelRotationCallback, DirectionEditFinishedListener,
    SelectDataListener, DataCancelListener,
    SelectCurrentCallback, StoredCoordinatesCallback, MapCoordinatesCallback, InputCoordinatesCallback, RecentCoordinatesCallback,
    ActionCallback, SelectCancelCallback, SelectConfirmCallback, CoordinateSelectCallback, CancelCoordinatesCallback,
    RegionSelectHost, RegionCancelHost, SelectRecentlyCoordinatesListener, CancelRecentlyListener,
    EditCallback, DeleteCallback, SendCallback, OverwriteCallback, ShowOnMapCallback, AddCallback,
    HideCallback, TargetCallback, TextCopyCallback, UpOrderCallback, DownOrderCallback, CancelOperationCallback,
    SelectPositionListener, SelectCancelListener, DialogCallback, DisclaimerCallback, ConsentDialogCallback,
    ImportHost, ActivityHost, ImportHandler, TrackingImportHost,
    RouteWorker, ResultListener, TrackingOperationOption, TitleCallback, TrackingStopListener, RouteMenuListener,
    RouteTitleListener, RouteListListener, TrackingListListener, SelectionCallback, ExportConfirmListener, TrackingResultSink
{
    // Compass view whose needle mode and angle follow the rotation and direction settings, and
    // whose point items are the target bearings in degrees.
    private lateinit var mCompass: SurfaceCompassView
    // Record button: its image shows start or stop depending on isRecording, and a tap opens the
    // title dialog or the stop menu.
    private lateinit var mRecAndStop: ImageView
    private lateinit var mPointsLayout: LinearLayout
    // The six row views in layout order; view i shows pointsList row i, and the click listener
    // added in onCreate reports that same index.
    private val mPoints: ArrayList<Point> = ArrayList()

    // Index 0 is the current position, then at most five targets.
    internal var pointsList: CoordinatesList = CoordinatesList()
    // False until a location has been written into row 0; while false, redraw leaves row 0 hidden
    // and clears the compass. Hiding row 0 sets it back to false.
    private var hasFix: Boolean = false
    // The code of the point followed from the list (PointOperationDialog's currentTargetCode).
    private var targetCode: Int = -1

    // Kept so stopLocation can remove the listener from the same manager it was registered with.
    private var locationManager: LocationManager? = null
    // Non-null while updates are requested; onResume restarts location only when this is null, and
    // stopLocation (run from onPause) nulls it.
    private var locationListener: LocationChangeHandler? = null
    // Daemon timer that ticks once a second while waiting for a location; cancelled by
    // stopLocation and by updateTrackingState.
    private var locationTimer: Timer? = null
    // Provider used by the current request; onLocationWaitTick switches to "network" only while
    // this is "gps" or "fused".
    private var provider: String = ""
    // Milliseconds counted by onLocationWaitTick since the last request; requestLocation and
    // refreshDisplay set it back to 0.
    private var waitedMillis: Long = 0L
    // Set by a manual update so that the next location is written into row 0 even with auto update
    // off; applyLocation clears it once used.
    private var manualUpdatePending: Boolean = false
    // Running averages of the position; 0.0 means no previous value, so applyLocation takes the
    // next reading as it is.
    private var smoothedLatitude: Double = 0.0
    private var smoothedLongitude: Double = 0.0

    private var sensorManager: SensorManager? = null
    // Scratch arrays reused on each sensor event: rotation matrix, its remapped form, and the
    // three orientation angles in radians.
    private val rotationMatrix = FloatArray(9)
    private val remappedMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)
    // Latest magnetometer and accelerometer values; getRotationMatrix needs both, so each event
    // updates one and reuses the other.
    private val magneticValues = FloatArray(3)
    private val accelerometerValues = FloatArray(3)
    // Low-pass filtered heading in radians, kept in -pi..pi; onSensorChanged blends each new
    // reading into it.
    private var smoothedAzimuth: Float = 0f

    // Set through setTrackingService; null before binding, after the service disconnects, and
    // after detachTrackingRecord hands a recording to the map.
    private var mTrackingService: TrackingService? = null
    // Recording handed back by the map in takeMapsResult; refreshTracking restarts a session under
    // its title.
    private var mTrackingRecord: Track? = null
    private val serviceConnection: ActivityServiceConnection = ActivityServiceConnection(this, 0)
    // Result of bindService, checked before each unbindService so the connection is unbound once
    // and onResume binds again afterwards.
    private var serviceBound: Boolean = false
    // Receiver for the action_finish_session local broadcast, present only while a recording
    // started here is running.
    private var finishReceiver: MapReceiver? = null

    // Created when the disclaimer closes or when consent is reset from the settings.
    private var consentManager: ConsentManager? = null
    // Created at most once, after consent is resolved; it gets event 0 on creation, then 1, 2 and
    // 3 from onResume, onPause and onDestroy.
    private var adHolder: AdBannerHolder? = null

    // The guidance a GuidanceDialog opened from here shows, so its checkbox answer is saved.
    private var openGuidance: Int = -1
    // Track or route file waiting for the document picker of the create and export launchers.
    private var pendingPath: String = ""
    // History list of the dialog that asked for an export, so that onCreateResult or
    // onExportResult can reopen that dialog on cancel.
    private var pendingList: ArrayList<*>? = null
    // The export launcher serves a route's export and the route data conversion: a cancel goes back where each came from.
    private var pendingConversion: Boolean = false

    // All five launchers are registered while the activity is being built, as
    // registerForActivityResult requires, each with a handler of its own kind, 0 to 4.
    private val openLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0) as ActivityResultCallback<ActivityResult>)
    private val importLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1) as ActivityResultCallback<ActivityResult>)
    private val saveLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 2) as ActivityResultCallback<ActivityResult>)
    private val createLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 3) as ActivityResultCallback<ActivityResult>)
    private val exportLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 4) as ActivityResultCallback<ActivityResult>)

    // ================================ Lifecycle ================================================

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Views are looked up and listeners set before storeDefaults and the list are prepared,
        // because redraw and setNeedleMode use the compass and the rows.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The dialog view setup runs only on first creation, not after recreation.
        if (savedInstanceState == null)
        {
            DialogUtils.setupDialogView(this, supportActionBar)
        }
        mCompass = findViewById(R.id.MAIN_SurfaceCompassView)
        mRecAndStop = findViewById(R.id.MAIN_ImageView_RecAndStop)
        mPointsLayout = findViewById(R.id.MAIN_LinearLayout_Points)
        // Each listener captures lIndex, the list size before its view is added, so the view of
        // MAIN_Point_2 reports index 2.
        for (lId in intArrayOf(R.id.MAIN_Point_0, R.id.MAIN_Point_1, R.id.MAIN_Point_2, R.id.MAIN_Point_3, R.id.MAIN_Point_4, R.id.MAIN_Point_5))
        {
            val lPoint: Point = findViewById(lId)
            val lIndex = mPoints.size
            lPoint.setOnClickListener { onPointClicked(lIndex) }
            mPoints.add(lPoint)
        }
        findViewById<View>(R.id.MAIN_Button_Menu).setOnClickListener { openMainMenu() }
        // With a recording running, option 2 opens the stop menu; otherwise option 1 opens the
        // title dialog or first asks for location permission. A null history means no menu to go
        // back to.
        mRecAndStop.setOnClickListener { onTrackingMenuSelected(if (isRecording()) 2 else 1, null) }

        // storeDefaults must run before isNeedleRotation and startMaps read the rotation setting,
        // which therefore is never empty.
        storeDefaults()
        mCompass.setNeedleMode(isNeedleRotation())

        // The list: restored across recreation, otherwise the current position and the startup list.
        val lSaved = savedInstanceState?.getSerializable(KEY_POINTS) as ArrayList<*>?
        if (lSaved != null)
        {
            // KEY_POINTS holds the pair written by onSaveInstanceState, coordinates at index 0 and
            // distances at 1. The smoothed position starts from row 0 so the next reading is
            // blended with it rather than taken raw.
            pointsList = CoordinatesList(ArrayList(savedInstanceState!!.getIntegerArrayList(KEY_ORDERS)!!), lSaved[1] as ArrayList<Double>, lSaved[0] as ArrayList<LocationPoint>)
            hasFix = savedInstanceState.getBoolean(KEY_FIX)
            targetCode = savedInstanceState.getInt(KEY_TARGET)
            smoothedLatitude = pointsList.getCoordinates()!![0].latitude
            smoothedLongitude = pointsList.getCoordinates()!![0].longitude
        }
        else
        {
            // A new list: row 0 is a placeholder at 0,0, hidden until the first location, and the
            // startup points are added after it until there are six rows.
            pointsList = CoordinatesList(currentPoint(0.0, 0.0))
            ResourceRouteLoader().getCoordinates()?.forEach { if (pointsList.size() < 6) pointsList.addCoordinate(it) }
        }
        redraw()

        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager

        // The disclaimer at every start; it closes by itself once it has been accepted.
        CautionDialog(this, false, sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null, sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null, SettingsHelper.getIntSetting(getString(R.string.setting_disclaimer_key)) == resources.getInteger(R.integer.true_or_false_true), this, false)
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        // An empty list is not saved; onCreate then finds no KEY_POINTS and builds a new list.
        if (pointsList.size() > 0)
        {
            outState.putSerializable(KEY_POINTS, arrayListOf(pointsList.getCoordinates(), pointsList.getDistances()))
            outState.putIntegerArrayList(KEY_ORDERS, pointsList.getOrders())
        }
        outState.putBoolean(KEY_FIX, hasFix)
        outState.putInt(KEY_TARGET, targetCode)
    }

    override fun onResume()
    {
        super.onResume()
        // The service is started as well as bound so that a started service keeps running after
        // unbindService; binding is skipped while a connection is pending or active.
        if (mTrackingService == null && !serviceBound)
        {
            val lIntent = Intent(this, TrackingService::class.java)
            startService(lIntent)
            serviceBound = bindService(lIntent, serviceConnection, BIND_AUTO_CREATE)
        }
        val lManager = sensorManager
        if (lManager != null)
        {
            // Listeners are registered on each resume and removed in onPause, so the sensors run
            // only while the screen is shown; a missing sensor is skipped.
            lManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.let { lManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }
            lManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { lManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }
        }
        // stopLocation in onPause nulls the listener, so each resume makes a new request with the
        // best provider.
        if (locationListener == null)
        {
            requestLocation("")
        }
        // adHolder is null until consent is resolved, so before that no lifecycle events reach the
        // ads.
        adHolder?.onLifecycleEvent(this, 1)
        // Restarts compass drawing, which pauses while the activity is paused.
        mCompass.resetFrameRate()
        mCompass.enableDrawing()
    }

    override fun onPause()
    {
        adHolder?.onLifecycleEvent(this, 2)
        sensorManager?.unregisterListener(this)
        stopLocation()
        super.onPause()
    }

    override fun onDestroy()
    {
        adHolder?.onLifecycleEvent(this, 3)
        sensorManager?.unregisterListener(this)
        stopLocation()
        if (isRecording())
        {
            // A recording still running when the activity is destroyed is finished and saved, and
            // a centred toast says so.
            mTrackingService!!.finishSession()
            val lToast = Toast.makeText(this, getString(R.string.info_title) + DialogUtils.getLineSeparator() + getString(R.string.info_tracking_stopped_on_close) + DialogUtils.getLineSeparator() + getString(R.string.info_track_saved), Toast.LENGTH_LONG)
            lToast.setGravity(Gravity.CENTER, 0, 0)
            lToast.show()
        }
        // The receiver is removed and the service unbound last, after the session is finished.
        unregisterFinishReceiver()
        if (serviceBound)
        {
            unbindService(serviceConnection)
            serviceBound = false
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only when permission is now granted: REQUEST_LOCATION restarts location and
        // REQUEST_TRACKING repeats the record option, which now opens the title dialog.
        if (SettingsHelper.hasLocationPermission())
        {
            when (requestCode)
            {
                REQUEST_LOCATION -> requestLocation("")
                REQUEST_TRACKING -> onTrackingMenuSelected(1, null)
            }
        }
    }

    // ================================ Tracking service =========================================

    fun setTrackingService(pService: TrackingService?)
    {
        // Called with null when the service goes away; serviceBound is cleared so that the next
        // onResume binds again.
        mTrackingService = pService
        if (pService == null)
        {
            serviceBound = false
        }
        updateRecordButton()
    }

    fun getTrackingService(): TrackingService? = mTrackingService

    fun getTrackingRecord(): Track? = mTrackingRecord

    fun clearTrackingRecord()
    {
        mTrackingRecord = null
    }

    // Resumes in the new service the recording handed back by the map.
    fun refreshTracking()
    {
        registerFinishReceiver()
        // Needs both a bound service and a record handed back by the map; the new session reuses
        // the record's title.
        mTrackingService!!.startTracking(mTrackingRecord!!.title)
        updateRecordButton()
    }

    // False while no service is bound.
    private fun isRecording(): Boolean = mTrackingService?.isStarted() ?: false

    private fun updateRecordButton()
    {
        DialogUtils.loadSampledImage(mRecAndStop, if (isRecording()) R.drawable.record_button_stop else R.drawable.record_button_start)
    }

    private fun registerFinishReceiver()
    {
        // Registers the receiver once, however often a recording is started or resumed.
        if (finishReceiver == null)
        {
            finishReceiver = MapReceiver(this, 2)
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver!!, IntentFilter(getString(R.string.action_finish_session)))
        }
    }

    private fun unregisterFinishReceiver()
    {
        if (finishReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver!!)
            finishReceiver = null
        }
    }

    // Hands a running recording over to the map: paused, cloned into the intent, and the service let go.
    private fun detachTrackingRecord(pIntent: Intent)
    {
        // The running session is paused and copied into the intent under extra_track before
        // finishSession ends it here; the map then carries on with that copy.
        if (isRecording())
        {
            mTrackingService!!.pause()
            val lRecord = mTrackingService!!.getSession()!!.clone()
            mTrackingService!!.finishSession()
            pIntent.putExtra(getString(R.string.extra_track), lRecord)
        }
        unregisterFinishReceiver()
        if (serviceBound)
        {
            unbindService(serviceConnection)
            serviceBound = false
        }
        // With the service reference cleared, onResume binds again when the map returns.
        mTrackingService = null
    }

    // ================================ Location and compass =====================================

    private fun requestLocation(pProvider: String)
    {
        // Any earlier request and timer are stopped first, so one listener and one timer are
        // active at a time.
        stopLocation()
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // An empty name asks for the best enabled provider; "network" and "passive" are used as
        // given, and any other name also leads to the best provider.
        provider = ""
        if (pProvider == "network" || pProvider == "passive")
        {
            provider = pProvider
        }
        else
        {
            // Bearing, speed and altitude are not required, so any enabled provider that gives a
            // position qualifies.
            val lCriteria = Criteria()
            lCriteria.isBearingRequired = false
            lCriteria.isSpeedRequired = false
            lCriteria.isAltitudeRequired = false
            try
            {
                locationManager!!.getBestProvider(lCriteria, true)?.let { provider = it }
            }
            catch (e: IllegalStateException)
            {
            }
            // With no enabled provider, or when getBestProvider throws IllegalStateException,
            // "gps" is used.
            if (provider.isEmpty())
            {
                provider = "gps"
            }
        }
        waitedMillis = 0L
        locationTimer = Timer(true)
        // First tick at once, then every 1000 ms; the task gets a Handler on the main looper and
        // this activity.
        locationTimer!!.scheduleAtFixedRate(CoordinateTimerTask(Handler(Looper.getMainLooper()), this, 0), 0L, 1000L)
        locationListener = LocationChangeHandler(this, 0)
        // Without permission the request is deferred: onRequestPermissionsResult calls
        // requestLocation again once it is granted.
        if (!SettingsHelper.hasLocationPermission())
        {
            SettingsHelper.requestLocationPermission(this, REQUEST_LOCATION)
        }
        else
        {
            // Minimum time 0 ms and minimum distance 1 m, so each movement of a metre or more can
            // deliver a location.
            locationManager!!.requestLocationUpdates(provider, 0L, 1.0f, locationListener!!)
        }
    }

    private fun stopLocation()
    {
        cancelLocationTimer()
        // removeUpdates needs both the manager and the listener; afterwards both are cleared.
        if (locationManager != null && locationListener != null)
        {
            locationManager!!.removeUpdates(locationListener!!)
        }
        locationListener = null
        locationManager = null
    }

    private fun cancelLocationTimer()
    {
        // purge drops the cancelled task from the timer's queue, and the field is cleared so a
        // later cancel does nothing.
        locationTimer?.cancel()
        locationTimer?.purge()
        locationTimer = null
    }

    // The 1 s tick of the fix-wait timer: after 10 s without a fix from gps or fused, ask the network.
    fun onLocationWaitTick()
    {
        // Example: on the eleventh tick waitedMillis is 11000, over 10000, so a "gps" request
        // switches to "network"; requestLocation resets the count and the provider is then
        // "network", so the switch is not repeated.
        waitedMillis += 1000L
        if (waitedMillis > 10000L && (provider == "gps" || provider == "fused"))
        {
            // The averages are cleared so that the first network reading is not blended with an
            // older position.
            smoothedLatitude = 0.0
            smoothedLongitude = 0.0
            requestLocation("network")
        }
    }

    private fun applyLocation(pLocation: Location)
    {
        // The new fix weighs 0.888888888 against the previous position, as on the map.
        smoothedLatitude = if (smoothedLatitude != 0.0) pLocation.latitude * 0.888888888 + smoothedLatitude * 0.111111112 else pLocation.latitude
        smoothedLongitude = if (smoothedLongitude != 0.0) pLocation.longitude * 0.888888888 + smoothedLongitude * 0.111111112 else pLocation.longitude
        // The position and its address are taken continuously only with auto update on.
        if (!hasFix || manualUpdatePending || !DialogUtils.isOptionSet(this, R.string.auto_update_value_off, getString(R.string.setting_auto_update_key)))
        {
            hasFix = true
            manualUpdatePending = false
            // Row 0 is replaced by the averaged position marked as current, and hasFix is set
            // before redraw so that the row becomes visible.
            pointsList.setFirst(LocationPoint(true, LatLng(smoothedLatitude, smoothedLongitude), null).also { it.markCurrent() })
            redraw()
        }
    }

    // Distances and bearings from the current position, then the rows and the compass points.
    private fun redraw()
    {
        // Distances and bearings are recalculated from row 0 before any row is drawn.
        pointsList.recalculateDistances()
        DistanceUtils.resetPoints(mPoints, mPointsLayout)
        val lCoordinates = pointsList.getCoordinates()
        val lItems = ArrayList<Float>()
        if (lCoordinates != null)
        {
            for (i in lCoordinates.indices)
            {
                // Rows beyond the six views are not drawn, and row 0 is skipped until a location
                // has been taken.
                if (i >= mPoints.size) break
                if (i == 0 && !hasFix) continue
                mPoints[i].setModel(lCoordinates[i])
                mPoints[i].setIconIndex(i)
                // A row is highlighted when its code equals targetCode, which onSelectTrackingData
                // sets.
                mPoints[i].setPointSelected(lCoordinates[i].quality == targetCode)
                mPoints[i].visibility = View.VISIBLE
                mPoints[i].invalidate()
                if (i > 0)
                {
                    // Row 0 is the position itself and gets no compass item; the bearings of the
                    // other rows are in radians and become degrees.
                    lItems.add(Math.toDegrees(lCoordinates[i].bearing).toFloat())
                }
            }
        }
        // The compass shows no points when there are no targets or no position yet.
        if (lItems.isEmpty() || !hasFix)
        {
            mCompass.clearPointItems()
        }
        else
        {
            mCompass.setPointItems(lItems)
        }
    }

    // A current-position point stamped with the current time; LocationPoint takes longitude before
    // latitude, so the arguments are swapped here.
    private fun currentPoint(pLatitude: Double, pLongitude: Double): LocationPoint =
        LocationPoint(true, 1000000, pLongitude, pLatitude, "", "", "", "", "", "", "", "", "", "", "", "", 0, "", 2488434, 0.0, 0.0, 0.0, Calendar.getInstance().timeInMillis, "")

    private fun isNeedleRotation(): Boolean =
        DialogUtils.isOptionSet(this, R.string.rotation_needle, getString(R.string.setting_rotation_key))

    override fun onSensorChanged(pSensorEvent: SensorEvent)
    {
        // Unreliable readings are dropped before they can overwrite the stored values.
        if (pSensorEvent.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) return
        when (pSensorEvent.sensor.type)
        {
            Sensor.TYPE_MAGNETIC_FIELD -> System.arraycopy(pSensorEvent.values, 0, magneticValues, 0, 3)
            Sensor.TYPE_ACCELEROMETER -> System.arraycopy(pSensorEvent.values, 0, accelerometerValues, 0, 3)
        }
        // Runs only when a rotation matrix can be built from the latest accelerometer and
        // magnetometer values.
        if (SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues))
        {
            // Remapping X and Z makes the heading follow the back of a device held upright rather
            // than lying flat.
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix)
            SensorManager.getOrientation(remappedMatrix, orientationAngles)
            // As on the map screen: a reading across the -pi/+pi wrap (a heading near south) is taken
            // on the previous value's side and the result brought back into -pi..pi, so the compass
            // turns the short way past south, not through north.
            orientationAngles[0] = DistanceUtils.angleNear(orientationAngles[0], smoothedAzimuth)
            // Each reading counts 9% and the previous value 91%. Example: previous 0.0 rad and new
            // 1.0 rad give 0.09 rad.
            smoothedAzimuth = DistanceUtils.angleNear(orientationAngles[0] * 0.09f + smoothedAzimuth * 0.91f, 0f)
            // The direction setting holds either direction_use_sensor or an angle in degrees typed
            // in, which the compass then shows in place of the sensor heading.
            val lFixed = SettingsHelper.getIntSetting(getString(R.string.setting_direction_key))
            mCompass.setAngle(if (lFixed == resources.getInteger(R.integer.direction_use_sensor)) Math.toDegrees(smoothedAzimuth.toDouble()).toFloat() else lFixed.toFloat())
        }
    }

    override fun onAccuracyChanged(pSensor: Sensor, pAccuracy: Int)
    {
    }

    fun onManualUpdateSelected()
    {
        // The pending flag lets the next reading into row 0 even with auto update off, and the
        // cleared averages make it the raw position.
        manualUpdatePending = true
        smoothedLatitude = 0.0
        smoothedLongitude = 0.0
        requestLocation("")
    }

    // ================================ Main menu and points =====================================

    private fun openMainMenu()
    {
        // One activity instance serves as the host of every callback interface the main menu
        // takes.
        MainMenuDialog(this, this, this, this, this, this, this, this, this, this, this)
    }

    private fun openSettings(pHistory: ArrayList<*>?)
    {
        // history() turns the list into Int elements, as the settings dialog expects.
        SettingsListDialog(this, history(pHistory), this, this, this, this, this, this, this, this, this, this, this, this, this, this)
    }

    private fun openDataSelect(pHistory: ArrayList<*>?)
    {
        // No point and slot -1: the data selection opens to browse rather than to choose a slot to
        // overwrite.
        DataSelectDialog(this, history(pHistory), null, -1, 0, this, this)
    }

    private fun openCoordinatesMenu(pHistory: ArrayList<*>?)
    {
        CoordinateSelectionDialog(this, history(pHistory), pointsList, this, this, this, this, this, this, this)
    }

    private fun openPointOperation(pHistory: ArrayList<*>?, pIndex: Int, pCode: Int, pPoint: LocationPoint)
    {
        // The current targetCode is passed so the point menu can tell whether this point is the
        // target.
        PointOperationDialog(this, pHistory, pIndex, pCode, pPoint, false, targetCode, this, this, this, this, this, this, this, this, this, this, this, this)
    }

    private fun onPointClicked(pIndex: Int)
    {
        // Rows without a point ignore clicks; the history [100] marks a call from the main list,
        // where a cancel in onSelectCancelDataOperation reopens nothing.
        val lCoordinates = pointsList.getCoordinates() ?: return
        if (pIndex < lCoordinates.size)
        {
            openPointOperation(arrayListOf(100), pIndex, lCoordinates[pIndex].quality, lCoordinates[pIndex])
        }
    }

    // Adds a target to the list (refused when it is full or already there) and remembers it as recent.
    private fun addPoint(pPoint: LocationPoint)
    {
        // Six rows means the current position plus five targets; a point already in the list is
        // not added twice.
        if (pointsList.size() >= 6 || pointsList.contains(pPoint)) return
        // A typed-in or map-picked point (4000000) takes the list's next id, as the map gives its waypoint.
        if (pPoint.quality < 0 || pPoint.quality == 4000000)
        {
            pPoint.setCoordinatesList(pointsList)
        }
        pointsList.addCoordinate(pPoint)
        // The code is remembered only after the point is in the list.
        rememberRecent(pPoint.quality)
        redraw()
    }

    // The recent list keeps stored and built-in point codes, newest first.
    private fun rememberRecent(pCode: Int)
    {
        // Only codes in the 2000000 and 3000000 tiers are remembered; any other code leaves the
        // recent list as it is.
        val lBucket = DistanceUtils.qualityTier(pCode)
        if (lBucket != 2000000 && lBucket != 3000000) return
        // Example with three keys holding "5", "7" and "9" and new code 7: the list becomes 7, 5,
        // 9. An older copy of the new code is dropped, the rest move down, values past the last
        // key fall off, and unused keys are emptied.
        val lKeys = resources.getStringArray(R.array.recently_assembled_indexs)
        val lCodes = ArrayList<String>()
        lCodes.add(pCode.toString())
        for (lKey in lKeys)
        {
            val lValue = SettingsHelper.getStringSetting(lKey)
            if (lValue.isNotEmpty() && lValue != pCode.toString()) lCodes.add(lValue)
        }
        for (i in lKeys.indices)
        {
            SettingsHelper.setStringSetting(lKeys[i], if (i < lCodes.size) lCodes[i] else "")
        }
    }

    // One point record as the loaders read it (17 fields, then timestamp and tag).
    private fun toRecord(pPoint: LocationPoint): String
    {
        // The field order is the record format the loaders read back, so a change here must match
        // them.
        val lFields = listOf(pPoint.countryCode, pPoint.longitude.toString(), pPoint.latitude.toString(), pPoint.country,
            pPoint.postalCode, pPoint.region, pPoint.subRegion, pPoint.locality, pPoint.subLocality, pPoint.street,
            pPoint.streetNumber, pPoint.pointName, pPoint.phone, pPoint.addressText, pPoint.addressLineCount.toString(),
            pPoint.extraInfo, pPoint.color.toString(), pPoint.timestamp.toString(), pPoint.tag)
        return lFields.joinToString(getString(R.string.record_field_separator))
    }

    // Maps a stored-point slot to its settings key; a slot past the array's end throws.
    private fun storedKey(pSlot: Int): String = resources.getStringArray(R.array.startup_coordinates_keys)[pSlot]

    // Maps a startup slot to its settings key; startup slots hold point codes, not records.
    private fun startupKey(pSlot: Int): String = resources.getStringArray(R.array.assembled_indexs)[pSlot]

    // The stored and startup lists list their slots without gaps (row N is slot N): the slots after
    // a removed one move up and the last is emptied.
    private fun removeSlot(pKeysId: Int, pSlot: Int)
    {
        // Example with keys A, B, C, D and slot 1 removed: B takes C's value, C takes D's, and D
        // is emptied. Removing the last slot only empties it.
        val lKeys = resources.getStringArray(pKeysId)
        for (i in pSlot until lKeys.size - 1)
        {
            SettingsHelper.setStringSetting(lKeys[i], SettingsHelper.getStringSetting(lKeys[i + 1]))
        }
        SettingsHelper.setStringSetting(lKeys[lKeys.size - 1], "")
    }

    // Exchanges two settings values; moveSlot uses it to reorder slots.
    private fun swapSettings(pFirst: String, pSecond: String)
    {
        val lValue = SettingsHelper.getStringSetting(pFirst)
        SettingsHelper.setStringSetting(pFirst, SettingsHelper.getStringSetting(pSecond))
        SettingsHelper.setStringSetting(pSecond, lValue)
    }

    // The settings that must hold a value from the first start, and again after a reset.
    private fun storeDefaults()
    {
        // Maps reads the rotation setting as a number, so it always holds one of the two values.
        if (SettingsHelper.getStringSetting(getString(R.string.setting_rotation_key)).isEmpty())
        {
            SettingsHelper.setStringSetting(getString(R.string.setting_rotation_key), getString(R.string.rotation_needle))
        }
        // Distances are reckoned in metres, so the unit their labels name starts metric.
        if (SettingsHelper.getStringSetting(getString(R.string.setting_distance_unit_key)).isEmpty())
        {
            SettingsHelper.setStringSetting(getString(R.string.setting_distance_unit_key), getString(R.string.unit_metric_big))
        }
        // The compass follows the sensor until a direction is typed in (settings, direction adjustment).
        if (!PreferenceManager.getDefaultSharedPreferences(this).contains(getString(R.string.setting_direction_key)))
        {
            SettingsHelper.setIntSetting(getString(R.string.setting_direction_key), resources.getInteger(R.integer.direction_use_sensor))
        }
    }

    // Casts each element to Int into a new list, so a dialog never gets the caller's list; null
    // stays null, and a non-Int element throws ClassCastException.
    private fun history(pHistory: ArrayList<*>?): ArrayList<Int>? = pHistory?.let { ArrayList(it.map { e -> e as Int }) }

    // Long toast centred on the screen.
    private fun showText(pText: String)
    {
        val lToast = Toast.makeText(this, pText, Toast.LENGTH_LONG)
        lToast.setGravity(Gravity.CENTER, 0, 0)
        lToast.show()
    }

    fun onCoordinatesOperationSelected(pHistory: ArrayList<*>?)
    {
        openCoordinatesMenu(pHistory)
    }

    fun selectCurrentCoordinates()
    {
        // Taking the current position is a manual update.
        onManualUpdateSelected()
    }

    fun selectCoordinatesOnMap()
    {
        // No waypoint is given, so startMaps falls back to the row whose code is targetCode.
        startMaps(null, null)
    }

    fun selectCoordinatesInput(pHistory: ArrayList<*>?)
    {
        // A null point and stored index -1 make this a new point, which onCoordinatesEntered adds
        // to the list.
        CoordinateInputDialog(this, history(pHistory), this, true, true, false, null, -1, 0, false, this, this)
    }

    fun selectRecentlyUsedCoordinates(pHistory: ArrayList<*>?)
    {
        RecentCoordinatesDialog(this, history(pHistory), pointsList, this, this)
    }

    fun selectHideAllCoordinates()
    {
        // Removes rows from the end until only row 0 is left.
        while (pointsList.size() > 1)
        {
            pointsList.removeAt(pointsList.size() - 1)
        }
        redraw()
    }

    fun onRegionSelected(pHistory: ArrayList<Int>?, pCode: String, pIndex: Int, pPointCode: Int, pPoint: LocationPoint?, pFlag: Boolean)
    {
        CoordinateSelectDialog(this, pHistory, pCode, pointsList, pIndex, pPointCode, pPoint, pFlag, this, this)
    }

    fun onRegionSelectionCanceled(pHistory: ArrayList<Int>?, pAction: Int, pIndex: Int, pPointCode: Int, pPoint: LocationPoint?, pFlag: Boolean)
    {
        // Index -1 returns to the coordinates menu, a point to that point's menu, and anything
        // else to the data selection.
        if (pIndex == -1)
        {
            openCoordinatesMenu(pHistory)
        }
        else if (pPoint != null)
        {
            openPointOperation(pHistory, pIndex, pPointCode, pPoint)
        }
        else
        {
            openDataSelect(pHistory)
        }
    }

    fun onSelectCoordinates(pCallingIndex: Int, pPoint: LocationPoint, pHistory: ArrayList<Int>?, pInsertType: Boolean)
    {
        // -1 means the call came from the coordinates menu and the point joins the list; otherwise
        // startup slot pCallingIndex takes the point's code.
        if (pCallingIndex == -1)
        {
            addPoint(pPoint)
        }
        else
        {
            SettingsHelper.setStringSetting(startupKey(pCallingIndex), pPoint.quality.toString())
            openDataSelect(pHistory)
        }
    }

    fun onRecentlyCoordinatesSelected(pPoint: LocationPoint)
    {
        addPoint(pPoint)
    }

    fun onRecentlyCancelled(pHistory: ArrayList<*>?)
    {
        openCoordinatesMenu(pHistory)
    }

    // CoordinateInputDialog OK: a new point (index -1) joins the list, an edited stored slot is written back.
    override fun onCoordinatesEntered(pHistory: ArrayList<*>?, pKeepPrevious: Boolean, pPoint: LocationPoint, pStoredIndex: Int, pPointType: Int, pUseFlag: Boolean)
    {
        if (pStoredIndex == -1)
        {
            addPoint(pPoint)
        }
        else
        {
            // A stored slot holds a whole record made by toRecord, not just a code.
            SettingsHelper.setStringSetting(storedKey(pStoredIndex), toRecord(pPoint))
            openDataSelect(pHistory)
        }
    }

    // CoordinateInputDialog Cancel: back to the list it came from.
    override fun onResult(pRequestCode: Int, pHistory: ArrayList<*>?, pSuppressProgress: Boolean)
    {
        when (RecordStore.dialogMode(pHistory))
        {
            // Modes 101 and 109 came from the data selection; any other mode goes back to the
            // coordinates menu.
            101, 109 -> openDataSelect(pHistory)
            else -> openCoordinatesMenu(pHistory)
        }
    }

    fun onSelectShowOnMapData(pIndex: Int)
    {
        // The chosen row is passed as the waypoint.
        startMaps(pointsList.getCoordinates()!![pIndex], null)
    }

    fun onSelectHideData(pIndex: Int)
    {
        pointsList.removeAt(pIndex)
        // Hiding the current position (row 0) drops the whole list: it starts again, shown from the next fix.
        if (pointsList.size() == 0)
        {
            // The new placeholder sits at the last averaged position, and hasFix is cleared so row
            // 0 stays hidden until the next reading.
            pointsList = CoordinatesList(currentPoint(smoothedLatitude, smoothedLongitude))
            hasFix = false
        }
        redraw()
    }

    // The point goes into the first free stored slot; the chooser of a slot to overwrite opens only when all are taken.
    fun onSelectAddData(pHistory: ArrayList<*>?, pPoint: LocationPoint, pIndex: Int)
    {
        // Picks the lowest empty stored slot. When every slot is taken, the data selection opens
        // with the point, and onSelectData writes it over the slot chosen there.
        val lFree = resources.getStringArray(R.array.startup_coordinates_keys).indices.firstOrNull { KeyedRouteLoader.slotStore.isSlotEmpty(it) }
        if (lFree == null)
        {
            DataSelectDialog(this, history(pHistory), pPoint, pIndex, 0, this, this)
            return
        }
        SettingsHelper.setStringSetting(storedKey(lFree), toRecord(pPoint))
        DialogUtils.showMessage(this, getString(R.string.info_saved))
    }

    fun onSelectSendData(pHistory: ArrayList<*>?, pPoint: LocationPoint, pIndex: Int, pShare: Boolean)
    {
        // The first description line becomes the subject and the rest the body; sharing uses
        // ACTION_SEND with text/plain, and mail uses a mailto: ACTION_SENDTO so that only mail
        // apps answer.
        val lTexts = pPoint.buildDescription()
        val lIntent = if (pShare) Intent(Intent.ACTION_SEND).setType("text/plain") else Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        lIntent.putExtra(Intent.EXTRA_SUBJECT, lTexts[0])
        lIntent.putExtra(Intent.EXTRA_TEXT, lTexts.drop(1).joinToString(DialogUtils.getLineSeparator()))
        // With no app able to handle the intent, a toast says so instead of starting the chooser.
        if (lIntent.resolveActivity(packageManager) != null)
        {
            startActivity(Intent.createChooser(lIntent, getString(if (pShare) R.string.dialog_data_operation_share else R.string.dialog_data_operation_mail)))
        }
        else
        {
            showText(getString(R.string.info_no_app))
        }
    }

    fun onSelectTextCopyData(pHistory: ArrayList<*>?, pPoint: LocationPoint, pIndex: Int)
    {
        val lText = pPoint.buildDescription().joinToString(DialogUtils.getLineSeparator())
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(pPoint.pointName, lText))
        DialogUtils.showMessage(this, getString(R.string.info_copied))
    }

    fun onSelectTrackingData(pIndex: Int, pHistory: ArrayList<*>?)
    {
        // From mode 109 the code in startup slot pIndex becomes the saved target setting;
        // otherwise the row's code becomes targetCode, and redraw highlights it.
        if (RecordStore.dialogMode(pHistory) == 109)
        {
            SettingsHelper.setStringSetting(getString(R.string.setting_target_code_key), SettingsHelper.getStringSetting(startupKey(pIndex)))
            openDataSelect(pHistory)
        }
        else
        {
            targetCode = pointsList.getCoordinates()!![pIndex].quality
            redraw()
        }
        showText(getString(R.string.dialog_data_operation_target))
    }

    fun onSelectEditData(pIndex: Int, pHistory: ArrayList<*>?)
    {
        // Stored slot pIndex holds code 2000001 + pIndex, so slot 0 is 2000001; if no such point
        // exists, the input dialog gets null.
        val lPoint = KeyedRouteLoader().getCoordinates()?.firstOrNull { it.quality == 2000001 + pIndex }
        CoordinateInputDialog(this, history(pHistory), this, true, true, false, lPoint, pIndex, 0, false, this, this)
    }

    fun onSelectUpOrderData(pIndex: Int, pHistory: ArrayList<*>?)
    {
        // Moving up swaps with the previous slot; moving the first slot up falls outside the range
        // and changes nothing.
        moveSlot(pIndex, pIndex - 1, pHistory)
    }

    fun onSelectDownOrderData(pIndex: Int, pHistory: ArrayList<*>?)
    {
        moveSlot(pIndex, pIndex + 1, pHistory)
    }

    private fun moveSlot(pFrom: Int, pTo: Int, pHistory: ArrayList<*>?)
    {
        // Mode 109 reorders startup slots, any other mode stored slots; a target outside the key
        // array is ignored, but the data selection is reopened either way.
        if (RecordStore.dialogMode(pHistory) == 109)
        {
            if (pTo >= 0 && pTo < resources.getStringArray(R.array.assembled_indexs).size) swapSettings(startupKey(pFrom), startupKey(pTo))
        }
        else if (pTo >= 0 && pTo < resources.getStringArray(R.array.startup_coordinates_keys).size)
        {
            swapSettings(storedKey(pFrom), storedKey(pTo))
        }
        openDataSelect(pHistory)
    }

    fun onSelectCancelDataOperation(pHistory: ArrayList<*>?)
    {
        // From the main list (mode 100) a cancel just closes; from elsewhere the data selection is
        // shown again.
        if (RecordStore.dialogMode(pHistory) != 100)
        {
            openDataSelect(pHistory)
        }
    }

    fun onSelectConfirm(pHistory: ArrayList<*>?, pPosition: Int, pKey: Int)
    {
        // Mode 101 removes a stored slot and 109 a startup slot, closing the gap; any other mode
        // removes the list row with id pKey.
        when (RecordStore.dialogMode(pHistory))
        {
            101 -> { removeSlot(R.array.startup_coordinates_keys, pPosition); openDataSelect(pHistory) }
            109 -> { removeSlot(R.array.assembled_indexs, pPosition); openDataSelect(pHistory) }
            else ->
            {
                val lIndex = pointsList.indexOfId(pKey)
                // Only an index above 0 is removed, so row 0 and an index below 0 are left alone.
                if (lIndex > 0) pointsList.removeAt(lIndex)
                redraw()
            }
        }
    }

    fun onSelectCancelConfirm(pPosition: Int, pKey: Int, pOriginal: LocationPoint, pHistory: ArrayList<*>?, pFlag: Boolean)
    {
        // Cancelling the confirmation returns to the same point's menu.
        openPointOperation(pHistory, pPosition, pKey, pOriginal)
    }

    override fun onSelectData(pHistory: ArrayList<*>?, pSlotIndex: Int, pCode: Int, pPoint: LocationPoint, pExists: Boolean, pOriginalPoint: LocationPoint?)
    {
        val lMode = RecordStore.dialogMode(pHistory)
        // Mode 101, or an occupied startup slot in mode 109, opens the point menu; an empty
        // startup slot asks for a region to pick a point from.
        if (lMode == 101 || (lMode == 109 && pExists))
        {
            openPointOperation(pHistory, pSlotIndex, pCode, pPoint)
        }
        else if (lMode == 109)
        {
            RegionSelectDialog(this, history(pHistory), pSlotIndex, pCode, null, false, this, this)
        }
        else if (pOriginalPoint != null)
        {
            // Otherwise this is the overwrite choice from onSelectAddData. Example: code 2000003
            // writes the original point into stored slot 2.
            SettingsHelper.setStringSetting(storedKey(pCode - 2000001), toRecord(pOriginalPoint))
            DialogUtils.showMessage(this, getString(R.string.info_saved))
        }
    }

    override fun onSelectCancelData(pHistory: ArrayList<*>?, pMode: Int, pPoint: LocationPoint?, pFirst: Int, pSecond: Int)
    {
        // 101 returns to the main menu and 109 to the settings; for other modes, only a known
        // point reopens its menu.
        when (pMode)
        {
            101 -> openMainMenu()
            109 -> openSettings(pHistory)
            else -> if (pPoint != null) openPointOperation(pHistory, pFirst, pPoint.quality, pPoint)
        }
    }

    // ================================ Settings =================================================

    fun selectRotationObject(pHistory: ArrayList<*>?)
    {
        // The dialog opens with the current needle or ring mode.
        RotationSelectDialog(this, history(pHistory), isNeedleRotation(), this, this, this)
    }

    fun onSelectNeedleRotation(pHistory: ArrayList<Int>?)
    {
        setRotation(R.string.rotation_needle, pHistory)
    }

    fun onSelectRingRotation(pHistory: ArrayList<Int>?)
    {
        setRotation(R.string.rotation_ring, pHistory)
    }

    // The setting is stored before setNeedleMode reads it back through isNeedleRotation.
    private fun setRotation(pValueId: Int, pHistory: ArrayList<Int>?)
    {
        SettingsHelper.setStringSetting(getString(R.string.setting_rotation_key), getString(pValueId))
        mCompass.setNeedleMode(isNeedleRotation())
        openSettings(pHistory)
    }

    fun onAutoUpdateSelected(pHistory: ArrayList<*>?, pOn: Boolean)
    {
        // Turning auto update on restarts location at once; turning it off leaves the current
        // request running.
        SettingsHelper.setStringSetting(getString(R.string.setting_auto_update_key), getString(if (pOn) R.string.auto_update_value_on else R.string.auto_update_value_off))
        if (pOn) requestLocation("")
        openSettings(pHistory)
    }

    fun onDistanceUnitSelected(pHistory: ArrayList<*>?, pIndex: Int)
    {
        // Index 0 is metric and any other index imperial; redraw labels the distances with the new
        // unit.
        SettingsHelper.setStringSetting(getString(R.string.setting_distance_unit_key), getString(if (pIndex == 0) R.string.unit_metric_big else R.string.unit_imperial_big))
        redraw()
        openSettings(pHistory)
    }

    fun onNotationPositionSelected(pHistory: ArrayList<*>?, pIndex: Int)
    {
        // The index is stored as text, and redraw applies it to the rows.
        SettingsHelper.setStringSetting(getString(R.string.setting_notation_position_key), pIndex.toString())
        redraw()
        openSettings(pHistory)
    }

    fun onConsentModeSelected(pHistory: ArrayList<*>?, pIndex: Int)
    {
        // pIndex selects the value from consent_mode_values; an index past the array throws.
        SettingsHelper.setStringSetting(getString(R.string.setting_data_ump_consent_type), resources.getStringArray(R.array.consent_mode_values)[pIndex])
        openSettings(pHistory)
    }

    fun saveLanguage(pIndex: String)
    {
        SettingsHelper.setStringSetting(getString(R.string.setting_language_key), pIndex)
        // The locale is applied at once from the stored language.
        LocaleHelper.applyLocale(this)
    }

    fun editTestDirection(pHistory: ArrayList<*>?)
    {
        FixedDirectionDialog(this, history(pHistory), this)
    }

    fun onTestDirectionEditFinished(pHistory: ArrayList<Int>?, pCode: Int, pAngle: Int)
    {
        // Code 0 leaves the stored direction unchanged; any other code stores pAngle in degrees.
        if (pCode != 0)
        {
            SettingsHelper.setIntSetting(getString(R.string.setting_direction_key), pAngle)
        }
        openSettings(pHistory)
    }

    fun onAdministratorAuthoritySelected(pHistory: ArrayList<*>?, pFirst: Boolean)
    {
        // Toggles one of two keys: an unset key gets the granted value, and a key holding it is
        // cleared.
        val lKey = getString(if (pFirst) R.string.caps_position_authority_key else R.string.caps_activity_authority_key)
        val lGranted = getString(R.string.caps_administrator_authority_key)
        SettingsHelper.setStringSetting(lKey, if (SettingsHelper.getStringSetting(lKey) == lGranted) "" else lGranted)
        openSettings(pHistory)
    }

    fun onConversionTargetSelected(pPath: String, pHistory: ArrayList<*>?, pCancelled: Boolean)
    {
        if (pCancelled)
        {
            openSettings(pHistory)
            return
        }
        // pendingConversion set to true makes a cancel in onExportResult return to the settings,
        // not to a route's menu.
        pendingPath = pPath
        pendingList = pHistory
        pendingConversion = true
        exportLauncher.launch(createDocumentIntent(getString(R.string.file_name_export_route)))
    }

    fun onDataFileTypeSelected(pHistory: ArrayList<*>?, pChanged: Boolean)
    {
        if (pChanged)
        {
            val lKey = getString(R.string.setting_data_file_type)
            val lKml = getString(R.string.setting_data_file_type_option_kml)
            // Switches between the two file types: kml becomes gpx, and any other value, an empty
            // one too, becomes kml.
            SettingsHelper.setStringSetting(lKey, if (SettingsHelper.getStringSetting(lKey) == lKml) getString(R.string.setting_data_file_type_option_gpx) else lKml)
        }
        openSettings(pHistory)
    }

    fun onPreferenceResetFinished(pHistory: ArrayList<*>?, pReset: Boolean)
    {
        if (pReset)
        {
            // The listed keys are removed and committed synchronously, so storeDefaults reads the
            // cleared values and refills rotation, unit and direction.
            val lEditor = PreferenceManager.getDefaultSharedPreferences(this).edit()
            for (lId in intArrayOf(R.string.setting_rotation_key, R.string.setting_distance_unit_key, R.string.setting_direction_key,
                    R.string.setting_auto_update_key, R.string.setting_data_file_type, R.string.setting_language_key,
                    R.string.setting_notation_position_key, R.string.caps_position_authority_key, R.string.caps_activity_authority_key,
                    R.string.setting_guidance_full_key, R.string.setting_guidance_short_key, R.string.setting_data_ump_consent_type))
            {
                lEditor.remove(getString(lId))
            }
            lEditor.commit()
            storeDefaults()
            mCompass.setNeedleMode(isNeedleRotation())
            // With no language stored LocaleHelper keeps the default locale, which the chosen language replaced: the system's again
            Locale.setDefault(Resources.getSystem().configuration.locales[0])
            LocaleHelper.applyLocale(this)
            redraw()
        }
        openSettings(pHistory)
    }

    fun onUmpConsentStatusResetFinished(pHistory: ArrayList<*>?, pReset: Boolean)
    {
        if (pReset)
        {
            // Reuses the manager if one exists; after the reset, consent information is requested
            // again.
            if (consentManager == null) consentManager = ConsentManager()
            consentManager!!.resetConsent()
            consentManager!!.requestConsentInfo(this, this)
        }
        openSettings(pHistory)
    }

    // ================================ Guidance, disclaimer, consent ============================

    fun openGuidanceList(pPosition: Int, pFlag: Boolean)
    {
        // The position is passed twice, as the dialog takes it in two parameters.
        GuidanceListDialog(this, pPosition, this, pFlag, pPosition)
    }

    fun onGuidanceSelected(pGuidance: Int, pWithCancel: Boolean, pCancelled: Boolean, pChecked: Boolean, pFlag: Boolean)
    {
        guidanceAnswered(R.string.setting_guidance_full_key, pGuidance, pWithCancel, pChecked, pFlag)
    }

    fun onRequirementsResult(pGuidance: Int, pWithCancel: Boolean, pCancelled: Boolean, pChecked: Boolean, pFlag: Boolean)
    {
        guidanceAnswered(R.string.setting_guidance_short_key, pGuidance, pWithCancel, pChecked, pFlag)
    }

    private fun guidanceAnswered(pKeyId: Int, pGuidance: Int, pWithCancel: Boolean, pChecked: Boolean, pFlag: Boolean)
    {
        // The answer is stored only for the guidance opened here, and only when the dialog had a
        // cancel button or its box was ticked: ticked stores true, otherwise 0. Failing that,
        // pFlag brings up a PromptDialog.
        if (pGuidance == openGuidance && (pWithCancel || pChecked))
        {
            SettingsHelper.setIntSetting(getString(pKeyId), if (pChecked) resources.getInteger(R.integer.true_or_false_true) else 0)
            openGuidance = -1
        }
        else if (pFlag)
        {
            PromptDialog(this, this, this, true)
        }
    }

    fun onDisclaimerClosed(pAutoClose: Boolean, pFlag: Boolean)
    {
        // The disclaimer is marked accepted, and consent information is requested each time it
        // closes.
        SettingsHelper.setIntSetting(getString(R.string.setting_disclaimer_key), resources.getInteger(R.integer.true_or_false_true))
        consentManager = ConsentManager()
        consentManager!!.requestConsentInfo(this, this)
        // The short hint on the main screen, until the user ticks it off.
        if (SettingsHelper.getIntSetting(getString(R.string.setting_guidance_short_key)) != resources.getInteger(R.integer.true_or_false_true))
        {
            // openGuidance 0 ties the dialog's answer to guidanceAnswered, which then stores it
            // under the short guidance key.
            openGuidance = 0
            GuidanceDialog(this, 0, false, this, false, 1)
        }
    }

    fun onUMPDialogFinished()
    {
        // Ads are set up once, and only after consent has been resolved.
        if (consentManager != null && consentManager!!.isConsentResolved() && adHolder == null)
        {
            adHolder = AdBannerHolder(this, this, findViewById(R.id.MAIN_LinearLayout_AdPhone), findViewById(R.id.MAIN_LinearLayout_AdTablet),
                arrayListOf(findViewById<TextView>(R.id.MAIN_TextView_AdPhone)), arrayListOf(findViewById<TextView>(R.id.MAIN_TextView_AdTablet)))
            adHolder!!.onLifecycleEvent(this, 0)
        }
    }

    // ================================ Maps, tracking and routes ================================

    // MapsActivity with the list, the waypoint and a running recording; extras as the map reads them.
    private fun startMaps(pWaypoint: LocationPoint?, pExtras: ((Intent) -> Unit)?)
    {
        val lIntent = Intent(this, MapsActivity::class.java)
        // An empty list sends no list extras.
        if (pointsList.size() > 0)
        {
            lIntent.putExtra(getString(R.string.extra_distances), pointsList.getDistances())
            lIntent.putExtra(getString(R.string.extra_directions), pointsList.getOrders())
            lIntent.putExtra(getString(R.string.extra_coordinates), pointsList.getCoordinates())
        }
        // Without an explicit waypoint the targeted row is sent; if no row has the target code, no
        // waypoint extra is added.
        val lTarget = pWaypoint ?: pointsList.getCoordinates()?.firstOrNull { it.quality == targetCode }
        if (lTarget != null)
        {
            lIntent.putExtra(getString(R.string.extra_waypoint), lTarget)
        }
        // The rotation setting is read as an integer, which storeDefaults keeps non-empty.
        lIntent.putExtra(getString(R.string.extra_rotation), SettingsHelper.getStringSetting(getString(R.string.setting_rotation_key)).toInt())
        pExtras?.invoke(lIntent)
        // The recording is handed over after the other extras and before the launch, so the map
        // receives the running session.
        detachTrackingRecord(lIntent)
        openLauncher.launch(lIntent)
    }

    private fun takeMapsResult(pResult: ActivityResult)
    {
        // A result without data changes nothing, not even the recording reference.
        val lData = pResult.data ?: return
        val lDistances = lData.getSerializableExtra(getString(R.string.extra_distances)) as ArrayList<Double>?
        val lOrders = lData.getSerializableExtra(getString(R.string.extra_directions)) as ArrayList<Int>?
        val lCoordinates = lData.getSerializableExtra(getString(R.string.extra_coordinates)) as ArrayList<LocationPoint>?
        if (lDistances != null && lOrders != null && lCoordinates != null)
        {
            // The map's list replaces this one. An empty list becomes a placeholder at the last
            // averaged position, and hasFix then keeps its previous value.
            pointsList = CoordinatesList(lOrders, lDistances, lCoordinates)
            if (pointsList.size() > 0)
            {
                hasFix = true
            }
            else
            {
                pointsList = CoordinatesList(currentPoint(smoothedLatitude, smoothedLongitude))
            }
        }
        // The map's recording, or null when it sent none, replaces mTrackingRecord.
        mTrackingRecord = lData.getSerializableExtra(getString(R.string.extra_track)) as Track?
        val lWaypoint = lData.getSerializableExtra(getString(R.string.extra_waypoint)) as LocationPoint?
        if (pResult.resultCode == RESULT_OK && lWaypoint != null && !lWaypoint.isCurrent)
        {
            addPoint(lWaypoint)
        }
        redraw()
    }

    fun onTrackingSelected(pHistory: ArrayList<*>?)
    {
        TrackingOptionsDialog(this, history(pHistory), true, isRecording(), false, this)
    }

    override fun onTrackingMenuSelected(pIndex: Int, pHistory: ArrayList<*>?)
    {
        when (pIndex)
        {
            // Option 0 goes back to the main menu only when the menu was opened from it (mode
            // 101).
            0 -> if (RecordStore.dialogMode(pHistory) == 101) openMainMenu()
            1 ->
            {
                if (!SettingsHelper.hasLocationPermission())
                {
                    // Without permission the title dialog waits; onRequestPermissionsResult
                    // repeats option 1 once permission is granted.
                    SettingsHelper.requestLocationPermission(this, REQUEST_TRACKING)
                }
                else
                {
                    // A null path makes the title dialog name a new recording rather than rename a
                    // saved track.
                    TrackingTitleDialog(this, history(pHistory), true, true, null, this)
                }
            }
            2 -> TrackingStopMenuDialog(this, history(pHistory), this)
            // Options 3 and 5 open the same list with different flags; onFlagsResult handles the
            // choice.
            3 -> TrackingListDialog(this, history(pHistory), true, false, isRecording(), null, this)
            5 -> TrackingListDialog(this, history(pHistory), true, true, false, null, this)
        }
    }

    // Track title (TrackingTitleDialog): a new recording starts under it, or a saved track is
    // renamed and the list shown again; cancel goes back a step, as on the map screen.
    override fun onTrackingTitleSet(pPoints: ArrayList<*>?, pCancelled: Boolean, pTitle: String, pPath: String?)
    {
        // The title dialog reports here for four cases, told apart by whether a path is present
        // and whether the dialog was cancelled.
        if (pPath == null && pCancelled)
        {
            if (RecordStore.dialogMode(pPoints) != 100) TrackingOptionsDialog(this, history(pPoints), true, isRecording(), false, this)
        }
        else if (pPath == null && mTrackingService != null)
        {
            // The finish receiver is registered before the session starts; without a bound service
            // nothing starts.
            registerFinishReceiver()
            mTrackingService!!.startTracking(pTitle)
            updateRecordButton()
        }
        else if (pPath != null && pCancelled)
        {
            TrackingDataDialog(this, pPoints, pPath, this)
        }
        else if (pPath != null)
        {
            // Renaming saves the track under the new title with the current time and then deletes
            // the old file; a file that cannot be read is left unchanged and no list reopens.
            val lTrack: Track? = RecordStore.readTrack(File(pPath), false)
            if (lTrack != null)
            {
                lTrack.title = pTitle
                lTrack.timestamp = Calendar.getInstance().timeInMillis
                RecordStore.saveTrack(lTrack, true)
                File(pPath).delete()
                TrackingListDialog(this, history(pPoints), true, true, false, null, this)
            }
        }
    }

    // Stop menu (TrackingStopMenuDialog): the recording is finished and saved; as on the map screen, options
    // 1 and 4 share its data copy, 2 and 5 its export (4 and 5 then delete the saved file), and 3
    // only tells that it is saved.
    override fun onIndexSelected(pOption: Int, pHistory: ArrayList<*>?, pCancelled: Boolean)
    {
        // A cancel, or no running recording, does nothing.
        if (!pCancelled && isRecording())
        {
            val lTrack: Track? = mTrackingService!!.finishSession()
            unregisterFinishReceiver()
            updateRecordButton()
            // An empty recording, with no time offsets, is only reported, and no share or export
            // file is written.
            if (lTrack == null || lTrack.getTimeOffsets().isEmpty())
            {
                showText(getString(R.string.error_nothing_recorded) + DialogUtils.getLineSeparator() + getString(R.string.error_nothing_recorded_hint))
                return
            }
            when (pOption)
            {
                1 -> RecordStore.writeShareCopy(lTrack)
                2, 5 -> RecordStore.writeTrackExport(lTrack)
                4 -> RecordStore.writeShareCopyAndDelete(lTrack)
                else -> showText(getString(R.string.info_track_saved))
            }
            when (pOption)
            {
                1, 4 -> share(lTrack.getShareInfo(), R.string.file_name_share_track, 9)
                2, 5 -> share(lTrack.getShareInfo(), R.string.file_name_export_track, 9)
            }
            // Option 5 deletes the saved track only after its export file has been written and
            // offered for sharing.
            if (pOption == 5)
            {
                RecordStore.deleteTrack(lTrack)
            }
        }
    }

    // The file written for the share goes to the chooser with the track's or route's information,
    // as the map screen sends it: rows 3 up to pLastRow, a blank line before pLastRow.
    private fun share(pInfo: ArrayList<String>, pFileNameId: Int, pLastRow: Int)
    {
        val lSeparator = DialogUtils.getLineSeparator()
        val lIntent = Intent(Intent.ACTION_SEND)
        lIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        lIntent.setDataAndType(Uri.parse(getString(R.string.share_data_uri)), getString(R.string.share_mime_type))
        // Row 2 is the subject. Example with pLastRow 9: rows 3 to 8, a blank line, then row 9;
        // routes pass 5, giving rows 3 and 4, then row 5.
        lIntent.putExtra(Intent.EXTRA_SUBJECT, pInfo[2])
        lIntent.putExtra(Intent.EXTRA_TEXT, pInfo.subList(3, pLastRow).joinToString(lSeparator) + lSeparator + lSeparator + pInfo[pLastRow])
        // The file lives in filesDir and is offered through the FileProvider authority made from
        // the package name and suffix; the receiving app gets read permission through the flag set
        // above.
        lIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, packageName + getString(R.string.file_provider_suffix), File(filesDir, getString(pFileNameId))))
        if (lIntent.resolveActivity(packageManager) != null)
        {
            startActivity(Intent.createChooser(lIntent, getString(R.string.share_chooser_title)))
        }
        else
        {
            showText(getString(R.string.share_no_app))
        }
    }

    // Track list (TrackingListDialog): cancel goes back to the tracking menu, a track to manage opens its
    // menu, and a track to show goes to the map, as on the map screen.
    override fun onFlagsResult(pPoints: ArrayList<*>?, pSave: Boolean, pRecord: Boolean, pFlag: Boolean, pPath: String?)
    {
        // The record flag is checked first, then save; a track with a non-empty path otherwise
        // opens on the map, and nothing happens without a path.
        if (pRecord)
        {
            TrackingOptionsDialog(this, history(pPoints), true, isRecording(), false, this)
        }
        else if (pSave)
        {
            TrackingDataDialog(this, pPoints, pPath!!, this)
        }
        else if (!pPath.isNullOrEmpty())
        {
            startMaps(null) { it.putExtra(getString(R.string.extra_saved_track_path), pPath) }
        }
    }

    // Track info (TrackingResultDialog) closed: back to the track's menu.
    override fun onTrackingResultClosed(pTrackingPath: String, pTrackingPoints: ArrayList<*>?)
    {
        TrackingDataDialog(this, pTrackingPoints, pTrackingPath, this)
    }

    // A saved track's menu (TrackingDataDialog), with the map screen's codes.
    override fun onSelection(pPoints: ArrayList<*>?, pDone: Boolean, pMenuId: Int, pTrackingPath: String)
    {
        // The track file is read only for menu 5 and 6, the two options that write a copy of it.
        val lTrack: Track? = if (pMenuId == 5 || pMenuId == 6) RecordStore.readTrack(File(pTrackingPath), false) else null
        when
        {
            // pDone is checked before the path, so it returns to the list even when the path is
            // empty.
            pDone -> TrackingListDialog(this, history(pPoints), true, true, false, null, this)
            pTrackingPath.isEmpty() -> return
            pMenuId == 1 -> TrackingResultDialog(this, pPoints, pTrackingPath, this)
            pMenuId == 2 -> TrackingTitleDialog(this, history(pPoints), true, false, pTrackingPath, this)
            pMenuId == 3 -> startMaps(null) { it.putExtra(getString(R.string.extra_saved_track_path), pTrackingPath) }
            pMenuId == 4 ->
            {
                // The file is deleted directly, and the list reopens without it.
                File(pTrackingPath).delete()
                showText(getString(R.string.info_track_deleted))
                TrackingListDialog(this, history(pPoints), true, true, false, null, this)
            }
            pMenuId == 5 && lTrack != null -> { RecordStore.writeShareCopy(lTrack); share(lTrack.getShareInfo(), R.string.file_name_share_track, 9) }
            pMenuId == 6 && lTrack != null -> { RecordStore.writeTrackExport(lTrack); share(lTrack.getShareInfo(), R.string.file_name_export_track, 9) }
            // Export to a chosen document goes through the confirmation, which reports to
            // onTracking.
            pMenuId == 7 -> ExportConfirmDialog(this, true, pPoints, pTrackingPath, this)
        }
    }

    // Export choice (ExportConfirmDialog): cancel goes back to the track's or route's menu; otherwise the
    // document to write is asked for.
    override fun onTracking(pPath: String, pPoints: ArrayList<*>?, pIsTracking: Boolean, pIsUpdate: Boolean)
    {
        // pIsUpdate marks a cancel, which returns to the track's or route's menu without launching
        // anything.
        if (pIsUpdate)
        {
            if (pIsTracking) TrackingDataDialog(this, pPoints, pPath, this) else RouteGuidanceOptionDialog(this, pPoints, pPath, this)
            return
        }
        // The pending fields are set before launching, because the result handlers read them to
        // write the file or to reopen the menu.
        pendingPath = pPath
        pendingList = pPoints
        pendingConversion = false
        if (pIsTracking)
        {
            createLauncher.launch(createDocumentIntent(getString(R.string.file_name_export_track)))
        }
        else
        {
            exportLauncher.launch(createDocumentIntent(getString(R.string.file_name_export_route)))
        }
    }

    fun onTrackingImportAnswer(pTrack: Track, pCancelled: Boolean)
    {
        if (!pCancelled)
        {
            RecordStore.saveTrack(pTrack, true)
            showText(getString(R.string.info_imported))
        }
    }

    override fun onRouteMenuSelected(pIndex: Int, pHistory: ArrayList<*>?)
    {
        when (pIndex)
        {
            // 1 names a new route, 3 and 5 list saved routes with different flags; other indexes
            // do nothing.
            1 -> RouteTitleDialog(this, history(pHistory), null, this)
            3 -> RouteListDialog(this, history(pHistory), false, null, this)
            5 -> RouteListDialog(this, history(pHistory), true, null, this)
        }
    }

    // Route title (RouteTitleDialog): the map starts a new route, or edits the saved one, under the
    // title typed in; cancel goes back to the route menu or the route's menu.
    override fun onItemsResolved(pPoints: ArrayList<*>?, pCancelled: Boolean, pTitle: String, pPath: String?)
    {
        if (pCancelled)
        {
            // Without a path the cancel came from a new route and goes back to the route menu;
            // with one, it goes to that route's menu.
            if (pPath == null) RouteMenuDialog(this, history(pPoints), false, false, false, this) else RouteGuidanceOptionDialog(this, pPoints, pPath, this)
            return
        }
        startMaps(null) {
            // The mode extra tells the map whether to start a new route or edit the one at
            // extra_route_path.
            it.putExtra(getString(R.string.extra_route_mode), getString(if (pPath == null) R.string.route_mode_new else R.string.route_mode_edit))
            it.putExtra(getString(R.string.extra_route_title), pTitle)
            if (pPath != null) it.putExtra(getString(R.string.extra_route_path), pPath)
        }
    }

    // Route list (RouteListDialog): cancel goes back to the route menu, a route to manage opens its
    // menu, and a route to show goes to the map, as on the map screen.
    override fun onLocationPicked(pPath: String?, pPoints: ArrayList<*>?, pForSaving: Boolean, pRouteDrawn: Boolean)
    {
        when
        {
            // pRouteDrawn is checked first; a cancel with no path reopens the list.
            pRouteDrawn -> RouteMenuDialog(this, history(pPoints), false, false, false, this)
            pForSaving && pPath != null -> RouteGuidanceOptionDialog(this, pPoints, pPath, this)
            pPath != null -> startMaps(null) {
                it.putExtra(getString(R.string.extra_route_mode), getString(R.string.route_mode_show))
                it.putExtra(getString(R.string.extra_route_path), pPath)
            }
            else -> RouteListDialog(this, history(pPoints), pForSaving, null, this)
        }
    }

    // A saved route's menu (RouteGuidanceOptionDialog), with the map screen's codes.
    override fun onResultsReady(pPoints: ArrayList<*>?, pDone: Boolean, pMenuId: Int, pRouteGuidancePath: String)
    {
        // The route file is read only for menu 4 and 5, the two options that write a copy of it.
        val lRoute: RouteReport? = if (pMenuId == 4 || pMenuId == 5) RecordStore.readRoute(File(pRouteGuidancePath), false) else null
        when
        {
            pDone -> RouteListDialog(this, history(pPoints), true, null, this)
            pRouteGuidancePath.isEmpty() -> return
            pMenuId == 1 -> RouteTitleDialog(this, history(pPoints), pRouteGuidancePath, this)
            // Showing a route reuses the list's show path with pForSaving false.
            pMenuId == 2 -> onLocationPicked(pRouteGuidancePath, pPoints, false, false)
            pMenuId == 3 ->
            {
                File(pRouteGuidancePath).delete()
                showText(getString(R.string.info_route_deleted))
                RouteListDialog(this, history(pPoints), true, null, this)
            }
            pMenuId == 4 && lRoute != null -> { RecordStore.writeShareCopy(lRoute); share(lRoute.getShareInfo(), R.string.file_name_share_route, 5) }
            pMenuId == 5 && lRoute != null -> { RecordStore.writeRouteExport(lRoute); share(lRoute.getShareInfo(), R.string.file_name_export_route, 5) }
            pMenuId == 6 -> ExportConfirmDialog(this, false, pPoints, pRouteGuidancePath, this)
        }
    }

    // ================================ Backup, import, export ===================================

    private fun createDocumentIntent(pTitle: String): Intent
    {
        // Any document type may be created, with pTitle as the suggested file name.
        val lIntent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        lIntent.addCategory(Intent.CATEGORY_OPENABLE)
        lIntent.type = "*/*"
        lIntent.putExtra(Intent.EXTRA_TITLE, pTitle)
        return lIntent
    }

    fun startSaveFile(pCancelled: Boolean)
    {
        if (!pCancelled)
        {
            // A cancelled confirmation opens no picker.
            saveLauncher.launch(createDocumentIntent(getString(R.string.file_name_backup)))
        }
    }

    fun onMenuImportAnswer(pCancelled: Boolean)
    {
        if (!pCancelled)
        {
            // Any openable document can be picked; readImport decides whether it is a backup or a
            // track.
            val lIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            lIntent.addCategory(Intent.CATEGORY_OPENABLE)
            lIntent.type = "*/*"
            importLauncher.launch(lIntent)
        }
    }

    // Restores the settings (with the stored, startup and recent points) and the track and route files.
    fun finishBackup(pBackup: Backup, pCancelled: Boolean)
    {
        if (pCancelled) return
        val lEditor = PreferenceManager.getDefaultSharedPreferences(this).edit()
        // All preferences are cleared before the backup's are written, so keys absent from the
        // backup are gone afterwards. Values of types other than the five listed are skipped.
        lEditor.clear()
        for ((lKey, lValue) in pBackup.getPreferences())
        {
            when (lValue)
            {
                is String -> lEditor.putString(lKey, lValue)
                is Int -> lEditor.putInt(lKey, lValue)
                is Boolean -> lEditor.putBoolean(lKey, lValue)
                is Long -> lEditor.putLong(lKey, lValue)
                is Float -> lEditor.putFloat(lKey, lValue)
            }
        }
        // Preferences are committed before the files are written and the list is rebuilt from
        // them.
        lEditor.commit()
        for ((lName, lBytes) in pBackup.getFiles())
        {
            File(filesDir, lName).writeBytes(lBytes)
        }
        // The list is cut back to row 0, and the startup points are added again up to six rows.
        selectHideAllCoordinates()
        ResourceRouteLoader().getCoordinates()?.forEach { if (pointsList.size() < 6) pointsList.addCoordinate(it) }
        mCompass.setNeedleMode(isNeedleRotation())
        redraw()
        showText(getString(R.string.info_restored))
    }

    private fun writeBackup(pResult: ActivityResult)
    {
        // A null stream writes nothing. The backup is two objects, a map of all preferences and a
        // map of file names to the bytes of each plain file in filesDir; readImport reads them in
        // this order.
        val lStream = contentResolver.openOutputStream(pResult.data!!.data!!) ?: return
        val lFiles = HashMap<String, ByteArray>()
        filesDir.listFiles()?.filter { it.isFile }?.forEach { lFiles[it.name] = it.readBytes() }
        ObjectOutputStream(lStream).use {
            it.writeObject(HashMap(PreferenceManager.getDefaultSharedPreferences(this).all))
            it.writeObject(lFiles)
        }
        showText(getString(R.string.info_backup_done))
    }

    // An imported file is a backup written by writeBackup, or else a track file.
    private fun readImport(pResult: ActivityResult)
    {
        val lUri = pResult.data!!.data!!
        try
        {
            // Any exception while reading the two objects falls through to trying a track file.
            ObjectInputStream(contentResolver.openInputStream(lUri)).use {
                val lPreferences = it.readObject() as Map<String, *>
                val lFiles = it.readObject() as Map<String, ByteArray>
                BackupRestoreDialog(this, Backup(lPreferences, lFiles), this)
            }
            return
        }
        catch (e: Exception)
        {
        }
        // The picked document is copied into a cache file because readTrack takes a File; the copy
        // is deleted after reading.
        val lTemp = File(cacheDir, "import")
        contentResolver.openInputStream(lUri)?.use { input -> lTemp.outputStream().use { input.copyTo(it) } }
        val lTrack: Track? = RecordStore.readTrack(lTemp, false)
        lTemp.delete()
        if (lTrack != null)
        {
            TrackingDialog(this, lTrack, this)
        }
        else
        {
            showText(getString(R.string.info_import_failed))
        }
    }

    private fun writeExport(pResult: ActivityResult, pTrack: Boolean)
    {
        val lStream = contentResolver.openOutputStream(pResult.data!!.data!!)
        if (lStream != null)
        {
            // A track is written as its tracking script and a route through writeTo, both read
            // from pendingPath.
            if (pTrack)
            {
                RecordStore.readTrack(File(pendingPath), false)!!.writeTrackingScript(lStream)
            }
            else
            {
                RecordStore.readRoute(File(pendingPath), false)!!.writeTo(lStream)
            }
            ExportDoneDialog(this)
        }
        // The pending path and list are cleared whether or not a stream was opened.
        pendingPath = ""
        pendingList = null
    }

    companion object
    {
        private const val KEY_POINTS = "points"
        private const val KEY_ORDERS = "orders"
        private const val KEY_FIX = "fix"
        private const val KEY_TARGET = "target"
        private const val REQUEST_LOCATION = 1
        private const val REQUEST_TRACKING = 3

        // Entry points that take the activity as a parameter, so that helper classes can reach its
        // private members.
        @JvmStatic
        fun updateTrackingState(pActivity: MainActivity)
        {
            // The location wait timer is stopped and the record button redrawn for the current
            // recording state.
            pActivity.cancelLocationTimer()
            pActivity.updateRecordButton()
        }

        @JvmStatic
        fun refreshDisplay(pActivity: MainActivity)
        {
            // Resetting the counter delays the switch to the network provider by another 10 s.
            pActivity.waitedMillis = 0L
        }

        @JvmStatic
        fun handleLocationChange(pActivity: MainActivity, pLocation: Location)
        {
            pActivity.applyLocation(pLocation)
        }

        @JvmStatic
        fun handleProviderDisabled(pActivity: MainActivity, pProvider: String)
        {
            // The averages are cleared and location is requested again with the disabled
            // provider's name: "network" or "passive" are asked for again, and any other name
            // leads to the best enabled provider.
            pActivity.smoothedLatitude = 0.0
            pActivity.smoothedLongitude = 0.0
            pActivity.requestLocation(pProvider)
        }

        @JvmStatic
        fun getRecordButton(pActivity: MainActivity): ImageView? = pActivity.mRecAndStop

        // Kind 0: MapsActivity came back, with OK or by Back; both carry the list and the track.
        @JvmStatic
        fun onOpenResult(pActivity: MainActivity, pResult: ActivityResult)
        {
            pActivity.takeMapsResult(pResult)
        }

        @JvmStatic
        fun onImportResult(pActivity: MainActivity, pResult: ActivityResult)
        {
            if (pResult.resultCode == RESULT_OK && pResult.data != null) pActivity.readImport(pResult)
        }

        @JvmStatic
        fun onSaveResult(pActivity: MainActivity, pResult: ActivityResult)
        {
            if (pResult.resultCode == RESULT_OK && pResult.data != null) pActivity.writeBackup(pResult)
        }

        @JvmStatic
        fun onCreateResult(pActivity: MainActivity, pResult: ActivityResult)
        {
            // A cancel, or a result without data, reopens the track's menu from the pending path
            // and history.
            if (pResult.resultCode == RESULT_OK && pResult.data != null) pActivity.writeExport(pResult, true)
            else TrackingDataDialog(pActivity, pActivity.history(pActivity.pendingList), pActivity.pendingPath, pActivity)
        }

        @JvmStatic
        fun onExportResult(pActivity: MainActivity, pResult: ActivityResult)
        {
            // A cancelled route data conversion returns to the settings with no history; a
            // cancelled route export reopens that route's menu.
            if (pResult.resultCode == RESULT_OK && pResult.data != null) pActivity.writeExport(pResult, false)
            else if (pActivity.pendingConversion) pActivity.openSettings(null)
            else RouteGuidanceOptionDialog(pActivity, pActivity.pendingList, pActivity.pendingPath, pActivity)
        }
    }
}
