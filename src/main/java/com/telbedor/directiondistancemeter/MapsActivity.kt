/*
 * Runs the map screen: it smooths location fixes into a current position, draws a line and
 * distance to a chosen waypoint, turns the map or compass needle from sensor readings, and lets
 * the user tap points, build or edit routes, and record, show, share or export tracks. Fixes and
 * sensor readings end in moveCameraTo, whose pending flags the camera idle listener clears. A
 * route being built lives in four index-aligned lists where a deleted point keeps its slot,
 * numbered -1, until resetRouteGuidance saves the live points. Dialogs call back into the listener
 * methods, and leaving returns coordinates, waypoint, rotation and any recording to MainActivity.
 */
package com.telbedor.directiondistancemeter

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import app.dialog.RecordStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CameraPosition.Builder as CameraPositionBuilder
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

import java.io.File
import java.io.OutputStream
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.concurrent.TimeUnit

import app.dialog.AdBannerHolder
import app.dialog.AdSettings
import app.dialog.DialogUtils
import app.dialog.CoordinatesList
import app.dialog.CoordinateInputDialog
import app.dialog.CoordinatesRegisterListener
import app.dialog.DelayedFinisher
import app.dialog.DelayFinishedIntentListener
import app.dialog.ExportConfirmDialog
import app.dialog.ExportConfirmListener
import app.dialog.ExportDoneDialog
import app.dialog.LocationChangeHandler
import app.dialog.LocationPoint
import app.dialog.getTitle
import app.dialog.getTotalDistance
import app.dialog.getPointCount
import app.dialog.getLatitudes
import app.dialog.getLongitudes
import app.dialog.isReady
import app.dialog.isCurrent
import app.dialog.getLatitude
import app.dialog.getLongitude
import app.dialog.getPointName
import app.dialog.getCount
import app.dialog.mCoordinates
import app.dialog.mDistances
import app.dialog.mDirections
import app.dialog.LoadingDialog
import app.dialog.CoordinateTimerTask
import app.dialog.MapReceiver
import app.dialog.RouteGuidanceOptionDialog
import app.dialog.RouteMenuListener
import app.dialog.RouteReport
import app.dialog.RouteMenuDialog
import app.dialog.RouteListDialog
import app.dialog.RouteListListener
import app.dialog.RoutePointNameDialog
import app.dialog.RouteGuidanceDialog
import app.dialog.RouteTitleDialog
import app.dialog.RouteTitleListener
import app.dialog.Track
import app.dialog.TrackingDataDialog
import app.dialog.SelectionCallback
import app.dialog.TrackingResultDialog
import app.dialog.TrackingResultSink
import app.dialog.TrackingListDialog
import app.dialog.TrackingListListener
import app.dialog.TrackingOptionsDialog
import app.dialog.TrackingOperationOption
import app.dialog.CautionDialog
import app.dialog.TrackingCautionListener
import app.dialog.TrackingStopListener
import app.dialog.TrackingStopMenuDialog
import app.dialog.TrackingTitleDialog
import app.dialog.TitleCallback
import app.ui.DistanceUtils
import settings.SettingsHelper

/**
 * The activity implements many dialog listener interfaces, so each dialog it opens calls straight
 * back into one of the override methods below; most of those callbacks either open the next dialog
 * or change the shown route and track state.
 */
@SuppressLint("NewApi")
class MapsActivity : AppCompatActivity(), OnMapReadyCallback, View.OnClickListener, SensorEventListener, RouteTitleListener, RouteListListener, SelectionCallback, TrackingOperationOption, TrackingListListener, ExportConfirmListener, RouteMenuListener, TitleCallback, TrackingStopListener, TrackingResultSink, TrackingCautionListener, CoordinatesRegisterListener, DelayFinishedIntentListener
{
    // Set in onMapReady; camera and overlay code that could run earlier is kept out by
    // mMapInitialized, which onMapReady turns true only after the map listeners are set.
    private lateinit var mMap: GoogleMap
    private lateinit var mSupportMapFragment: SupportMapFragment
    // These three fields are all set to this activity in onCreate and handed to
    // CoordinateInputDialog in createPointAt.
    private lateinit var mSelectRecognizeCoordinates: MapsActivity
    private lateinit var mSelectCancelRecognize: MapsActivity
    private lateinit var mSelectDeleteCoordinates: MapsActivity

    // Every view field below is looked up again on each bindViews call, which onCreate, onResume
    // and both export launchers make.
    private lateinit var mSearchText: EditText
    private lateinit var mBearing: SmallNeedle
    // Each of these rows is hidden with a single space as its text when it has nothing to show,
    // and is filled and made visible by the update methods.
    private lateinit var mDirectDistance: FontFitView.FontFitInnerTextView
    private lateinit var mRouteGuidanceIndication: TextView
    private lateinit var mRouteGuidanceColumn: FontFitView.FontFitInnerTextView
    private lateinit var mRouteGuidanceDistance: FontFitView.FontFitInnerTextView
    private lateinit var mSavedTrackingColumn: FontFitView.FontFitInnerTextView
    private lateinit var mSavedMovingDistance: FontFitView.FontFitInnerTextView
    private lateinit var mSavedRequiredTime: FontFitView.FontFitInnerTextView
    private lateinit var mSavedAverageSpeed: FontFitView.FontFitInnerTextView
    private lateinit var mNowTrackingColumn: FontFitView.FontFitInnerTextView
    private lateinit var mNowMovingDistance: FontFitView.FontFitInnerTextView
    private lateinit var mNowRequiredTime: FontFitView.FontFitInnerTextView
    private lateinit var mNowAverageSpeed: FontFitView.FontFitInnerTextView

    // Nulled by restartLocation; onResume treats null as a sign that updates were stopped and
    // calls requestLocation again.
    private var locationManager: LocationManager? = null
    // The last known fix fetched by requestLocation, used at once when it is under five minutes
    // old.
    private var lastLocation: Location? = null
    // Listener passed to requestLocationUpdates; restartLocation removes it from the manager
    // before nulling it.
    private var locationListener: LocationChangeHandler? = null
    // Daemon timer of the 1 s fix-wait tick, cancelled and purged by the first fix or by
    // restartLocation.
    private var locationTimer: Timer? = null
    // Bound in onResume while trackingService is null, and unbound in unregisterTrackingReceivers
    // when a service is held.
    private val serviceConnection: ActivityServiceConnection = ActivityServiceConnection(this, 1)
    // Blending state for the position: 0.0 means no earlier fix, so the next fix is taken as it
    // is; restartLocation zeroes all four values.
    private var smoothedLatitude: Double = 0.0
    private var smoothedLatitudeTarget: Double = 0.0
    private var smoothedLongitude: Double = 0.0
    private var smoothedLongitudeTarget: Double = 0.0
    // Smoothed current position, null until the first fix; buildCameraPosition falls back to 0,0
    // while it is null.
    private var currentLatLng: LatLng? = null
    // Start time of the current run of network or passive fixes, or 0 when none is being timed;
    // gps and fused fixes keep it at 0.
    private var gpsTimestamp: Long = 0L
    // Milliseconds waited for a first fix, raised by onLocationWaitTick and reset by
    // requestLocation.
    internal var lastLocationTime: Long = 0L
    // Filtered azimuth in radians; smoothedAzimuth keeps the same value as the previous reading
    // for the next filter step.
    private var azimuth: Float = 0f
    private var smoothedAzimuth: Float = 0f
    // Zoom used for every camera position built here; the zoom buttons step it by 1 and a gesture
    // zoom is copied in when the camera goes idle.
    private var zoomLevel: Float = 15f
    // Zoom bounds read from the map in onMapReady; the zoom buttons keep zoomLevel within them.
    private var maxZoom: Float = 0f
    private var minZoom: Float = 0f
    // Name of the provider in use (gps, fused, network or passive); handleLocationUpdate and
    // onLocationWaitTick both branch on it.
    internal var provider: String = ""

    // True once onMapReady has stored the map and set its listeners; camera and overlay work is
    // skipped until then.
    private var mMapInitialized: Boolean = false
    // False makes buildCameraPosition centre on the current position, so each fix pulls the camera
    // along; true keeps the camera on its own target. Taps, searches, markers and gestures set it
    // true, and the location button sets it false.
    private var followCamera: Boolean = false
    // True from a move request or a gesture until the camera reports idle; while it is set,
    // further moves are deferred.
    private var cameraMoving: Boolean = false
    // True while a deferred move waits in DelayedFinisher; moveCameraDelayed clears it.
    private var delayedMovePending: Boolean = false
    // True from an explicit (source 2) move until the camera is idle; lower-priority sources do
    // not move the camera while it is set.
    private var cameraTargetPending: Boolean = false
    // Set when a gesture starts a move, so that the idle listener copies the map's zoom into
    // zoomLevel; moves made by code leave zoomLevel as it is.
    private var zoomPending: Boolean = false
    // False tells onMapReady to load the route at routePath (show or edit mode set in onCreate);
    // it becomes true once that is done.
    private var firstLoad: Boolean = true

    // Holds the integer of either the rotation_needle or the rotation_ring string resource; needle
    // mode keeps north up on the map, while ring mode turns the map by needleBearing.
    private var rotationMode: Int = 0
    // Rotation setting from the intent or from the settings; it is only handed back in the result
    // intent.
    private var rotationSetting: Int = 0
    // False until the first full sensor reading; before then, ring mode keeps the map's own
    // bearing.
    private var azimuthReady: Boolean = false
    // Bearing in degrees, from the sensor or from the fixed direction setting; it is drawn on
    // mBearing and used as the camera bearing in ring mode.
    private var needleBearing: Float = 0f

    // Session of the recording in progress, shown by updateNowTrackingViews; null when no
    // recording is shown.
    internal var nowTrackingRecord: Track? = null
    // Saved track drawn in blue with its rows; it is loaded from a file path and cleared by
    // clearSavedTracking.
    private var savedTrackingRecord: Track? = null
    // A recording handed over in the intent extra, or the clone made in attachTrackingRecord just
    // before it goes into the result intent.
    internal var trackingRecord: Track? = null
    // True when a recording came in with the intent; it suppresses the map hint toast in
    // onMapReady, and onCancelCautionLoggingMap clears it.
    internal var hasSavedRecord: Boolean = false
    // Points, distances and directions handed in from MainActivity and handed back on leaving; its
    // first entry is replaced by the current position when a waypoint is chosen.
    private var mParentCoordinatesList: CoordinatesList? = null
    // Waypoint that the direct line and distance point to; it comes from the intent or is a clone
    // of the chosen point.
    private var currentWaypoint: LocationPoint? = null
    // Point being resolved for a tap or for the parent list; the Android 13 paths wait on its
    // isReady.
    private var recognizeCoordinate: LocationPoint? = null
    // Loading dialog shown while a tapped point or a search is being resolved.
    private var recognizeTask: LoadingDialog? = null
    // Set by markRecognizeReady when the asynchronous geocoder search is done; the code 10 poll in
    // onDelayFinished waits for it.
    internal var recognizeReady: Boolean = false
    // Blue marker of the last tapped point, kept so that clearRecognizeMarker can take it off the
    // map.
    private var recognizeMarker: Marker? = null

    // Title of the route being made or edited, saved with it by resetRouteGuidance.
    private var routeTitle: String = ""
    // File of the route being edited, or of the route shown from the intent; resetRouteGuidance
    // deletes it before saving the edited route anew.
    private var routePath: String = ""
    // Positions of the route being built. Together with routeNames, mRouteGuidancePointNumbers and
    // routeMarkers it forms four lists that stay index-aligned, so index i in each describes the
    // same point.
    private var mRouteGuidanceLatLngs: ArrayList<LatLng>? = null
    private var routeNames: ArrayList<String>? = null
    // Point number of each slot, or -1 for a deleted point. Numbers are issued from guidanceIndex
    // and never reused, so the list size equals the count of numbers issued and every live number
    // is below it.
    private var mRouteGuidancePointNumbers: ArrayList<Int>? = null
    // Marker of each slot, or null for a deleted point; each marker's tag is its point number as a
    // string, which is how a marker click finds its slot.
    private var routeMarkers: ArrayList<Marker?>? = null
    // Last point number issued, -1 before the first; it only ever grows, deletes included.
    private var guidanceIndex: Int = -1
    // Live point count minus one: raised on each add and lowered on each delete, so a value above
    // 0 means at least two live points and a distance to show.
    private var guidanceLastIndex: Int = -1
    // True while a new route is being made point by point.
    private var routeGuidanceActive: Boolean = false
    // True while a saved route is being edited; new taps then go through RouteGuidanceDialog.
    private var routeGuidanceRunning: Boolean = false
    // True while a saved route is only shown; map taps are then ignored.
    private var routeSaved: Boolean = false
    // Route shown in yellow, or the route just saved.
    private var routeGuidanceRecord: RouteReport? = null
    // The single route line on the map, magenta while building or editing and yellow once saved;
    // every redraw removes the old line first.
    private var routeGuidancePolyline: Polyline? = null

    // Blue line of the saved track.
    private var savedPolyline: Polyline? = null
    // Line from the current position to the waypoint, replaced on each fix.
    private var directPolyline: Polyline? = null
    // Green segments of the recording in progress, one for each refresh that found new points; all
    // of them are removed when the recording view is cleared.
    private val animatedPolylines: ArrayList<Polyline> = ArrayList()
    // Number of recording points already drawn into animatedPolylines.
    private var lastNowPointCount: Int = 0
    // Guards updateNowTrackingViews against re-entry.
    private var nowTrackingBusy: Boolean = false
    // True while a 1 s refresh is scheduled, so only one DelayedFinisher chain runs at a time.
    private var nowTrackingRefreshPending: Boolean = false

    // Receivers registered with the local broadcast manager in startNowTracking.
    private var trackingReceiver: MapReceiver? = null
    private var locationReceiver: MapReceiver? = null
    // Bound recording service, set through setTrackingService and dropped by attachTrackingRecord.
    internal var trackingService: TrackingService? = null

    // Geocoder results, set directly or through setSearchResults; moveToSearchResult uses only the
    // first entry.
    internal var searchResults: List<Address>? = null

    // Created in bindViews only while null; onPause and onDestroy unregister and null it, so the
    // next bindViews registers the sensors again.
    private var sensorManager: SensorManager? = null
    private var hasMagneticSensor: Boolean = false
    private var hasAccelerometer: Boolean = false
    // Work arrays reused on every sensor event, so no arrays are allocated per reading: three 3x3
    // matrices and the azimuth, pitch and roll result of getOrientation.
    private val rotationMatrix = FloatArray(9)
    private val remappedMatrix = FloatArray(9)
    private val inclinationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)
    // Latest raw readings, copied in by onSensorChanged; both arrays start at zero.
    private var magneticValues = FloatArray(3)
    private var accelerometerValues = FloatArray(3)

    // Ad banner helper, built once in bindViews; while ads are enabled, onCreate, onResume,
    // onPause and onDestroy pass it codes 0, 1, 2 and 3.
    private var adHelper: AdBannerHolder? = null
    private var adConfig = AdSettings()

    // File path and dialog list of an export that waits for the user's save location; onTracking
    // sets them and either launcher clears them.
    private var pendingPath = ""
    private var pendingList: ArrayList<*>? = null

    // Handles the result of the create-document picker for a track export. It is registered while
    // the activity is constructed, before it starts, as registerForActivityResult requires. On OK,
    // the chosen document is opened for writing and the track at pendingPath is read and written
    // into it; a cancel reopens TrackingDataDialog with the saved list and path.
    private val trackDocumentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { pResult ->
        if ((pResult != null) && (pResult.resultCode == RESULT_OK))
        {
            bindViews()
            val lData: Intent? = pResult.data
            if (lData != null)
            {
                // data holds the content URI the user picked; openOutputStream may return null,
                // and then nothing is exported.
                val lStream: OutputStream? = contentResolver.openOutputStream(lData.data!!)
                if (lStream != null)
                {
                    // The track is read fresh from the file at pendingPath, which onTracking
                    // stored before launching the picker.
                    val lTrack: Track = RecordStore.readTrack(File(pendingPath), false)!!
                    lTrack.exportTo(lStream)
                    ExportDoneDialog(this)
                }
            }
        }
        else
        {
            TrackingDataDialog(this, pendingList, pendingPath, this)
        }
        // Cleared on both outcomes, so a later result cannot reuse an old path.
        pendingList = null
        pendingPath = ""
    }

    // Same flow as trackDocumentLauncher, but for a route: the route at pendingPath is exported on
    // OK, and a cancel reopens RouteGuidanceOptionDialog.
    private val routeDocumentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { pResult ->
        if ((pResult != null) && (pResult.resultCode == RESULT_OK))
        {
            bindViews()
            val lData: Intent? = pResult.data
            if (lData != null)
            {
                val lStream: OutputStream? = contentResolver.openOutputStream(lData.data!!)
                if (lStream != null)
                {
                    val lRoute: RouteReport = RecordStore.readRoute(File(pendingPath), false)!!
                    lRoute.exportTo(lStream)
                    ExportDoneDialog(this)
                }
            }
        }
        else
        {
            RouteGuidanceOptionDialog(this, pendingList, pendingPath, this)
        }
        pendingList = null
        pendingPath = ""
    }

    // Hands a running recording back through pIntent before the screen closes. The service is
    // paused, its session cloned, the session finished and the receivers dropped; then a second
    // clone goes into the extra_track extra, the same key onCreate reads. With no recording, it
    // only drops the receivers and unbinds. Either way trackingService is null afterwards, so
    // later calls see no recording.
    private fun attachTrackingRecord(pIntent: Intent)
    {
        if (isTrackingServiceRecording())
        {
            trackingService!!.pause()
            trackingRecord = trackingService!!.getSession()!!.clone()
            trackingService!!.finishSession()
            unregisterTrackingReceivers()
            pIntent.putExtra(resources.getString(R.string.extra_track), trackingRecord!!.clone())
            trackingRecord = null
            nowTrackingRecord = null
        }
        else
        {
            unregisterTrackingReceivers()
        }
        trackingService = null
    }

    // Shares the share-track file in filesDir; every caller runs RecordStore.writeShareCopy or
    // writeShareCopyAndDelete just before. Nothing happens if the file cannot be read back as a
    // track.
    private fun shareSavedTrackingFile()
    {
        val lFile = File(filesDir.toString() + resources.getString(R.string.path_separator) + resources.getString(R.string.file_name_share_track))
        val lTrack: Track? = RecordStore.readTrack(lFile, false)
        if (lTrack != null)
        {
            val lList = lTrack.getShareInfo()
            // FileProvider turns the private file into a content URI; the authority is the package
            // name plus the provider suffix resource, and getUriForFile throws if no provider with
            // that authority covers the file.
            val lUri: Uri = FileProvider.getUriForFile(this, packageName + resources.getString(R.string.file_provider_suffix), lFile)
            val lIntent = Intent()
            lIntent.action = Intent.ACTION_SEND
            // The read grant lets the receiving app open the content URI.
            lIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            lIntent.setDataAndType(Uri.parse(resources.getString(R.string.share_data_uri)), resources.getString(R.string.share_mime_type))
            // Share info entries 2 to 9 are used: entry 2 as the subject, entries 3 to 8 one per
            // line, then a blank line and entry 9.
            lIntent.putExtra(Intent.EXTRA_SUBJECT, lList[2])
            lIntent.putExtra(Intent.EXTRA_TEXT, "${lList[3]}${DialogUtils.getLineSeparator()}${lList[4]}${DialogUtils.getLineSeparator()}${lList[5]}${DialogUtils.getLineSeparator()}${lList[6]}${DialogUtils.getLineSeparator()}${lList[7]}${DialogUtils.getLineSeparator()}${lList[8]}${DialogUtils.getLineSeparator()}${DialogUtils.getLineSeparator()}${lList[9]}")
            lIntent.putExtra(Intent.EXTRA_STREAM, lUri)
            // resolveActivity returns null when no installed app handles ACTION_SEND for this
            // type, and a toast is shown instead of the chooser.
            if (lIntent.resolveActivity(packageManager) != null)
            {
                startActivity(Intent.createChooser(lIntent, resources.getString(R.string.share_chooser_title)))
            }
            else
            {
                Toast.makeText(this, resources.getString(R.string.share_no_app), Toast.LENGTH_LONG).show()
            }
        }
    }

    // Shares the track-export file in filesDir, which each caller writes with
    // RecordStore.writeTrackExport just before, using text taken from pTrack rather than from the
    // file; a long toast explains the share first.
    private fun shareTrackingRecord(pTrack: Track)
    {
        Toast.makeText(this, resources.getString(R.string.info_share_notice) + DialogUtils.getLineSeparator() + resources.getString(R.string.info_share_notice_hint), Toast.LENGTH_LONG).show()
        val lFile = File(filesDir.toString() + resources.getString(R.string.path_separator) + resources.getString(R.string.file_name_export_track))
        val lList = pTrack.getShareInfo()
        val lUri: Uri = FileProvider.getUriForFile(this, packageName + resources.getString(R.string.file_provider_suffix), lFile)
        val lIntent = Intent()
        lIntent.action = Intent.ACTION_SEND
        lIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        lIntent.setDataAndType(Uri.parse(resources.getString(R.string.share_data_uri)), resources.getString(R.string.share_mime_type))
        lIntent.putExtra(Intent.EXTRA_SUBJECT, lList[2])
        lIntent.putExtra(Intent.EXTRA_TEXT, "${lList[3]}${DialogUtils.getLineSeparator()}${lList[4]}${DialogUtils.getLineSeparator()}${lList[5]}${DialogUtils.getLineSeparator()}${lList[6]}${DialogUtils.getLineSeparator()}${lList[7]}${DialogUtils.getLineSeparator()}${lList[8]}${DialogUtils.getLineSeparator()}${DialogUtils.getLineSeparator()}${lList[9]}")
        lIntent.putExtra(Intent.EXTRA_STREAM, lUri)
        if (lIntent.resolveActivity(packageManager) != null)
        {
            startActivity(Intent.createChooser(lIntent, resources.getString(R.string.share_chooser_title)))
        }
        else
        {
            Toast.makeText(this, resources.getString(R.string.share_no_app), Toast.LENGTH_LONG).show()
        }
    }

    // Draws mBearing at 0 in needle mode and at needleBearing otherwise; setRotationMode calls
    // this after each mode change.
    private fun updateNeedleRotation()
    {
        if (rotationMode == resources.getString(R.string.rotation_needle).toInt())
        {
            mBearing.setAngle(0f)
        }
        else
        {
            mBearing.setAngle(needleBearing)
        }
        mBearing.invalidate()
    }

    // Looks up every view, blanks and hides all the info rows, then fills them again from the
    // state the activity still holds. Sensors are registered only when sensorManager is null, and
    // the ad helper is built only once.
    private fun bindViews()
    {
        mSearchText = findViewById(R.id.MAPS_EditText_Search)
        mBearing = findViewById(R.id.MAPS_ImageView_Bearing)
        mDirectDistance = findViewById(R.id.MAPS_TextView_Direct_Distance)
        mRouteGuidanceIndication = findViewById(R.id.MAPS_TextView_Route_Indication)
        mRouteGuidanceColumn = findViewById(R.id.MAPS_TextView_Route_Title)
        mRouteGuidanceDistance = findViewById(R.id.MAPS_TextView_Route_Distance)
        mSavedTrackingColumn = findViewById(R.id.MAPS_TextView_Saved_Title)
        mSavedMovingDistance = findViewById(R.id.MAPS_TextView_Saved_MovingDistance)
        mSavedRequiredTime = findViewById(R.id.MAPS_TextView_Saved_RequiredTime)
        mSavedAverageSpeed = findViewById(R.id.MAPS_TextView_Saved_AverageSpeed)
        mNowTrackingColumn = findViewById(R.id.MAPS_TextView_Now_Title)
        mNowMovingDistance = findViewById(R.id.MAPS_TextView_Now_MovingDistance)
        mNowRequiredTime = findViewById(R.id.MAPS_TextView_Now_Required_Time)
        mNowAverageSpeed = findViewById(R.id.MAPS_TextView_Now_AverageSpeed)

        mRouteGuidanceColumn.text = " "
        mRouteGuidanceColumn.visibility = View.GONE
        mRouteGuidanceDistance.text = " "
        mRouteGuidanceDistance.visibility = View.GONE
        mSavedTrackingColumn.text = " "
        mSavedTrackingColumn.visibility = View.GONE
        mSavedMovingDistance.text = " "
        mSavedMovingDistance.visibility = View.GONE
        mSavedRequiredTime.text = " "
        mSavedRequiredTime.visibility = View.GONE
        mSavedAverageSpeed.text = " "
        mSavedAverageSpeed.visibility = View.GONE
        mNowTrackingColumn.text = " "
        mNowTrackingColumn.visibility = View.GONE
        mNowMovingDistance.text = " "
        mNowMovingDistance.visibility = View.GONE
        mNowRequiredTime.text = " "
        mNowRequiredTime.visibility = View.GONE
        mNowAverageSpeed.text = " "
        mNowAverageSpeed.visibility = View.GONE
        mDirectDistance.text = " "
        mDirectDistance.visibility = View.GONE
        // A resume or a finished export binds again: the rows of a shown track or route and the
        // recording's distance are filled again from the data still held.
        updateSavedTrackingViews()
        // A saved route's title and full distance; updateRouteGuidanceDistance then overwrites
        // them while a route with two or more live points is being built or edited.
        if (routeSaved && (routeGuidanceRecord != null))
        {
            mRouteGuidanceColumn.text = resources.getString(R.string.title_bracket_open) + routeGuidanceRecord!!.getTitle() + resources.getString(R.string.title_bracket_close)
            mRouteGuidanceColumn.visibility = View.VISIBLE
            mRouteGuidanceDistance.text = resources.getString(R.string.label_moving_distance) + " " + Point.formatDistance(this, routeGuidanceRecord!!.getTotalDistance(), true)
            mRouteGuidanceDistance.visibility = View.VISIBLE
        }
        updateRouteGuidanceDistance()
        if (nowTrackingRecord != null)
        {
            mNowMovingDistance.text = resources.getString(R.string.label_moving_distance) + " " + Point.formatDistance(this, nowTrackingRecord!!.getTotalDistance(), true)
        }

        // The indication line shows while a route is being made or edited.
        if (!(routeGuidanceActive) && !(routeGuidanceRunning))
        {
            mRouteGuidanceIndication.visibility = View.GONE
        }
        else
        {
            mRouteGuidanceIndication.visibility = View.VISIBLE
        }

        if (sensorManager == null)
        {
            sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
            // getSensorList is empty when the device lacks the sensor; hasMagneticSensor and
            // hasAccelerometer record this, and onSensorChanged computes nothing unless both are
            // true.
            if (sensorManager!!.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).size > 0)
            {
                // Only the first sensor of each type is used, at the normal delay rate.
                sensorManager!!.registerListener(this, sensorManager!!.getSensorList(Sensor.TYPE_MAGNETIC_FIELD)[0], SensorManager.SENSOR_DELAY_NORMAL)
                hasMagneticSensor = true
            }
            else
            {
                hasMagneticSensor = false
            }
            var lHasAccelerometer = false
            if (sensorManager!!.getSensorList(Sensor.TYPE_ACCELEROMETER).size > 0)
            {
                sensorManager!!.registerListener(this, sensorManager!!.getSensorList(Sensor.TYPE_ACCELEROMETER)[0], SensorManager.SENSOR_DELAY_NORMAL)
                lHasAccelerometer = true
            }
            hasAccelerometer = lHasAccelerometer
        }

        // Both the phone and the tablet container and spacer are passed to AdBannerHolder.
        if (adHelper == null)
        {
            val lPhoneSpace: TextView = findViewById(R.id.MAPS_TextView_Space_Phone)
            val lTabletSpace: TextView = findViewById(R.id.MAPS_TextView_Space_Tablet)
            val lPhoneContainer: LinearLayout = findViewById(R.id.MAPS_LinearLayout_Ads_Phone)
            val lTabletContainer: LinearLayout = findViewById(R.id.MAPS_LinearLayout_Ads_Tablet)
            val lPhoneViews = ArrayList<TextView>()
            lPhoneViews.add(lPhoneSpace)
            val lTabletViews = ArrayList<TextView>()
            lTabletViews.add(lTabletSpace)
            adHelper = AdBannerHolder(this, this, lPhoneContainer, lTabletContainer, lPhoneViews, lTabletViews)
        }
    }

    // Takes each fix, whether from LocationChangeHandler or the recent last known fix in
    // requestLocation, and smooths it into currentLatLng. It moves the camera when it follows the
    // position and redraws the waypoint line and distance. It also times runs of network or
    // passive fixes and asks for a new provider after 10 s of them.
    internal fun handleLocationUpdate(pLocation: Location)
    {
        // Any fix arriving cancels the 1 second CoordinateTimerTask schedule set up in
        // requestLocation, so that timer runs only until the first update.
        if (locationTimer != null)
        {
            locationTimer!!.cancel()
            locationTimer!!.purge()
            locationTimer = null
        }

        // lCurrentTime stays 0 unless a timer is started below, so for gps or fused gpsTimestamp
        // is set back to 0.
        var lCurrentTime = 0L
        if ((provider != "gps") && (provider != "fused"))
        {
            // Only the first network or passive fix sets the stamp; later fixes keep it, so it
            // measures the time since that run began.
            if (gpsTimestamp <= 0L)
            {
                lCurrentTime = System.currentTimeMillis()
                gpsTimestamp = lCurrentTime
            }
        }
        else
        {
            gpsTimestamp = lCurrentTime
        }

        // Blend the new fix with the previous position
        val lLatitude: Double
        // Each coordinate ends as 0.888888888 of the new fix plus 0.111111112 of the previous
        // value. Example: previous 35.0000 and fix 35.0090 give 35.0090*0.888888888 +
        // 35.0*0.111111112 = 35.0080. A latitude of exactly 0.0 counts as no previous value.
        if (smoothedLatitude != 0.0)
        {
            smoothedLatitudeTarget = smoothedLatitude * 0.888888888 + pLocation.latitude * 0.111111112
            lLatitude = pLocation.latitude * 0.888888888 + smoothedLatitude * 0.111111112
        }
        else
        {
            lLatitude = pLocation.latitude
        }
        smoothedLatitudeTarget = lLatitude
        smoothedLatitude = lLatitude
        // Longitude ends with the same weights: the new fix times 0.888888888 plus the previous
        // value times 0.111111112.
        if (smoothedLongitude != 0.0)
        {
            smoothedLongitudeTarget = pLocation.longitude * 0.111111112 + smoothedLongitude * 0.888888888
            smoothedLongitudeTarget = pLocation.longitude * 0.888888888 + smoothedLongitude * 0.111111112
        }
        else
        {
            smoothedLongitudeTarget = pLocation.longitude
        }
        smoothedLongitude = smoothedLongitudeTarget
        // currentLatLng is what the camera, the waypoint line and onSensorChanged read.
        currentLatLng = LatLng(smoothedLatitudeTarget, smoothedLongitudeTarget)
        if (mMapInitialized)
        {
            // When the camera is not held on its own target, each fix recentres it as a source 1
            // move, which yields to a pending explicit target.
            if (!(followCamera))
            {
                moveCameraTo(null, 1)
            }
            val lWaypoint = currentWaypoint
            // A waypoint that stands for the current position itself gets no line or distance.
            if ((lWaypoint != null) && !(lWaypoint.isCurrent()))
            {
                directPolyline?.remove()
                val lLatLngPoints = ArrayList<LatLng>()
                lLatLngPoints.add(LatLng(currentLatLng!!.latitude, currentLatLng!!.longitude))
                lLatLngPoints.add(LatLng(currentWaypoint!!.getLatitude(), currentWaypoint!!.getLongitude()))
                val lPolyOptions = PolylineOptions()
                val lResults = FloatArray(3)
                // distanceBetween puts the geodesic distance in metres into lResults[0].
                Location.distanceBetween(currentLatLng!!.latitude, currentLatLng!!.longitude, currentWaypoint!!.getLatitude(), currentWaypoint!!.getLongitude(), lResults)
                val lDistance: Double = lResults[0].toDouble()
                mDirectDistance.text = resources.getString(R.string.label_direct_distance) + " " + Point.formatDistance(this, lDistance, true)
                mDirectDistance.visibility = View.VISIBLE
                // Close to the destination: red line and blinking distance
                if (((SettingsHelper.getStringSetting(resources.getString(R.string.setting_distance_unit_key)) == resources.getString(R.string.unit_metric_big)) && (lDistance <= 100.0)) ||
                    ((SettingsHelper.getStringSetting(resources.getString(R.string.setting_distance_unit_key)) == resources.getString(R.string.unit_imperial_big)) && (lDistance <= 92.0)))
                {
                    // The thresholds are 100 m with the metric big unit and 92 m with the imperial
                    // big unit; any other unit setting always takes the blue branch. Example: in
                    // metric, 80 m is red and blinks, while 120 m is blue.
                    lPolyOptions.addAll(lLatLngPoints).width(5f).color(Color.RED).geodesic(true)
                    mDirectDistance.setTextColor(DialogUtils.getCompatColor(R.color.distance_red))
                    // The blink starts only when no animation is running, so repeated fixes do not
                    // restart it.
                    if (mDirectDistance.animation == null)
                    {
                        // The alpha fades from 0 to 1 in 500 ms and back, without end, until the
                        // blue branch or a missing waypoint clears it.
                        val lAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
                        lAnimation.repeatMode = Animation.REVERSE
                        lAnimation.repeatCount = Animation.INFINITE
                        lAnimation.duration = 500L
                        mDirectDistance.startAnimation(lAnimation)
                    }
                }
                else
                {
                    lPolyOptions.addAll(lLatLngPoints).width(5f).color(Color.BLUE).geodesic(true)
                    mDirectDistance.setTextColor(DialogUtils.getCompatColor(R.color.distance_blue))
                    if (mDirectDistance.animation != null)
                    {
                        mDirectDistance.clearAnimation()
                    }
                }
                mDirectDistance.invalidate()
                // The old line was removed above before the new one is added, so there is only
                // ever one direct line on the map.
                directPolyline = mMap.addPolyline(lPolyOptions)
            }
            else
            {
                mDirectDistance.text = " "
                mDirectDistance.visibility = View.GONE
                if (mDirectDistance.animation != null)
                {
                    mDirectDistance.clearAnimation()
                }
            }
        }

        // Without GPS, retry the provider selection after 10 seconds
        if ((provider != "gps") && (provider != "fused") && (System.currentTimeMillis() - gpsTimestamp > 10000L))
        {
            // Example: a network fix at 0 s stamps gpsTimestamp; a fix at 10.5 s sees 10500 >
            // 10000, clears the stamp and selects the provider again, which can return gps if it
            // is enabled.
            gpsTimestamp = 0L
            requestLocation("")
        }
    }

    // Shows the first geocoder address with its coordinates, then centres the map there, north up,
    // as an explicit move and clears the search box. An empty result list gives a no-result
    // message instead.
    private fun moveToSearchResult()
    {
        if (searchResults!!.isNotEmpty())
        {
            val lAddress: Address = searchResults!![0]

            DialogUtils.showMessage(this, "${resources.getString(R.string.search_result_label)} ${mSearchText.text}${DialogUtils.getLineSeparator()}${resources.getString(R.string.label_latitude)}${DistanceUtils.formatCoordinate(true, lAddress.latitude, false)}${DialogUtils.getLineSeparator()}${resources.getString(R.string.label_longitude)}${DistanceUtils.formatCoordinate(false, lAddress.longitude, true)}")
            val lTarget = LatLng(lAddress.latitude, lAddress.longitude)
            followCamera = true
            // Needle mode keeps north up, so the found place is not turned by the sensor.
            setRotationMode(R.string.rotation_needle)
            moveCameraTo(lTarget, 2)
            mSearchText.setText("")
        }
        else
        {
            DialogUtils.showMessage(this, resources.getString(R.string.error_search_no_result) + DialogUtils.getLineSeparator() + resources.getString(R.string.error_search_no_result_hint))
        }
    }

    // Draws the saved track as one opaque blue geodesic line, but only when it has two or more
    // points. Coordinates are stored as integer degrees times 10,000,000, so 356812345 becomes
    // 35.6812345. The camera jumps to the first point, north up, only when no waypoint is set;
    // otherwise onMapReady has already centred on the waypoint.
    private fun drawSavedTrackingRoute()
    {
        if ((savedTrackingRecord != null) && (savedTrackingRecord!!.getPointCount() > 1))
        {
            val lLatLngPoints = ArrayList<LatLng>()
            var lCounter = 0
            while (lCounter < savedTrackingRecord!!.getPointCount())
            {
                lLatLngPoints.add(LatLng(savedTrackingRecord!!.getLatitudes()[lCounter].toDouble() / 10000000.0, savedTrackingRecord!!.getLongitudes()[lCounter].toDouble() / 10000000.0))
                lCounter++
            }
            val lPolyOptions = PolylineOptions()
            lPolyOptions.addAll(lLatLngPoints).width(10f).color(Color.argb(255, 30, 144, 255)).geodesic(true)
            savedPolyline = mMap.addPolyline(lPolyOptions)
            if (currentWaypoint == null)
            {
                val lTarget = LatLng(lLatLngPoints[0].latitude, lLatLngPoints[0].longitude)
                followCamera = true
                setRotationMode(R.string.rotation_needle)
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(buildCameraPosition(lTarget)))
            }
        }
    }

    // Fills the saved-track rows: the title, the total distance, the time from start to end as
    // h:mm:ss and the average per hour. Example: 3,725,000 ms is 1 h, and the remaining 125,000 ms
    // is 2 min 5 s, shown as 1:02:05; 5,000 m over 3,600,000 ms averages 5,000 per hour. A zero or
    // negative distance shows an average of 0. Nothing changes when no saved track is held.
    internal fun updateSavedTrackingViews()
    {
        if (savedTrackingRecord != null)
        {
            mSavedTrackingColumn.text = resources.getString(R.string.title_bracket_open) + savedTrackingRecord!!.getTitle() + resources.getString(R.string.title_bracket_close)
            mSavedTrackingColumn.visibility = View.VISIBLE
            mSavedMovingDistance.text = resources.getString(R.string.label_moving_distance) + " " + Point.formatDistance(this, savedTrackingRecord!!.getTotalDistance(), true)
            mSavedMovingDistance.visibility = View.VISIBLE
            mSavedMovingDistance.invalidate()

            val lDuration: Long = savedTrackingRecord!!.getEndTime() - savedTrackingRecord!!.getStartTime()
            val lHour: Int = Math.floor((lDuration / 3600000).toDouble()).toInt()
            val lRemaining: Long = lDuration - lHour * 3600000
            val lMinute: Int = Math.floor((lRemaining / 60000).toDouble()).toInt()
            val lSecond: Int = Math.floor(((lRemaining - 60000 * lMinute) / 1000).toDouble()).toInt()
            mSavedRequiredTime.text = resources.getString(R.string.label_elapsed_time) + " " + lHour + (if (lMinute < 10) ":0" else ":") + lMinute + (if (lSecond < 10) ":0" else ":") + lSecond
            mSavedRequiredTime.visibility = View.VISIBLE
            mSavedRequiredTime.invalidate()

            var lAverage = 0.0
            if (!(savedTrackingRecord!!.getTotalDistance() <= 0.0))
            {
                lAverage = savedTrackingRecord!!.getTotalDistance() / lDuration.toDouble() * 3600000.0
            }
            mSavedAverageSpeed.text = resources.getString(R.string.label_average_speed) + " " + Point.formatDistance(this, lAverage, true) + resources.getString(R.string.per_hour)
            mSavedAverageSpeed.visibility = View.VISIBLE
            mSavedAverageSpeed.invalidate()
        }
    }

    // Starts location updates. When updates already run on gps or fused, a last known fix under
    // 300,000 ms (five minutes) old is used at once and nothing is restarted. Otherwise the old
    // listener and timer are torn down and a provider is chosen: network or passive when named,
    // else the best enabled provider, else gps. Then the 1 s fix-wait timer starts and updates are
    // requested with no time limit and a 1 m minimum move. A missing permission is requested with
    // code 2, and a grant calls this method again.
    private fun requestLocation(pProvider: String)
    {
        if ((locationManager != null) && (locationListener != null) && ((provider == "gps") || (provider == "fused")))
        {
            lastLocation = null
            // Without permission, updates are torn down here before the request, so nothing runs
            // until the grant.
            if (!(SettingsHelper.hasLocationPermission()))
            {
                restartLocation("")
                SettingsHelper.requestLocationPermission(this, 2)
                return
            }
            lastLocation = locationManager!!.getLastKnownLocation(provider)
            // A recent last known fix is used directly
            if ((lastLocation != null) && (Date().time - lastLocation!!.time <= 300000L))
            {
                handleLocationUpdate(lastLocation!!)
                return
            }
        }
        restartLocation("")
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Only the bearing, speed and altitude requirements are set; the criteria are then passed
        // to getBestProvider.
        val lCriteria = Criteria()
        lCriteria.isBearingRequired = false
        lCriteria.isSpeedRequired = false
        lCriteria.isAltitudeRequired = false
        provider = ""
        if (pProvider.isNotEmpty() && ((pProvider == "network") || (pProvider == "passive")))
        {
            if (pProvider == "network")
            {
                provider = "network"
            }
            else
            {
                provider = "passive"
            }
        }
        else
        {
            val lManager = locationManager
            if (lManager != null)
            {
                try
                {
                    // With enabledOnly true, getBestProvider skips disabled providers; a null
                    // result leaves provider empty, and it becomes gps below.
                    lManager.getBestProvider(lCriteria, true)?.let { provider = it }
                }
                catch (e: IllegalStateException)
                {
                }
            }
            if (provider.isEmpty())
            {
                provider = "gps"
            }
        }
        // Timer(true) runs on a daemon thread; the task is given a main-looper Handler.
        locationTimer = Timer(true)
        // Reset so the fix-wait count starts from 0 for this provider.
        lastLocationTime = 0L
        val lHandler = Handler(Looper.getMainLooper())
        locationTimer!!.scheduleAtFixedRate(CoordinateTimerTask(lHandler, this, 1), 0L, 1000L)
        locationListener = LocationChangeHandler(this, 1)
        if (!(SettingsHelper.hasLocationPermission()))
        {
            SettingsHelper.requestLocationPermission(this, 2)
        }
        else
        {
            // minTime 0 and minDistance 1.0f: every fix that moves at least 1 m is delivered.
            locationManager!!.requestLocationUpdates(provider, 0L, 1.0f, locationListener!!)
        }
    }

    // Registers the two MapReceivers, one for the tracking action and one for the finish-session
    // action, then starts recording in the service with the optional title. It needs a bound
    // trackingService, and onTrackingTitleSet reads the new session right after.
    internal fun startNowTracking(pTitle: String? = null)
    {
        // The receivers of an earlier recording are dropped before new ones take their place, so
        // none is left registered and each broadcast is taken once.
        trackingReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        locationReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        trackingReceiver = MapReceiver(this, 0)
        locationReceiver = MapReceiver(this, 1)
        LocalBroadcastManager.getInstance(this).registerReceiver(trackingReceiver!!, IntentFilter(resources.getString(R.string.tracking_receiver_action)))
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver!!, IntentFilter(resources.getString(R.string.action_finish_session)))
        trackingService!!.startTracking(pTitle)
    }

    // Stops the fix-wait timer and the location updates, drops the manager and zeroes the
    // smoothing state, so the next fix is taken unblended. A named provider (gps, fused, network
    // or passive) starts updates again on that provider; an empty or other string only stops them.
    internal fun restartLocation(pProvider: String)
    {
        if (locationTimer != null)
        {
            locationTimer!!.cancel()
            locationTimer!!.purge()
            locationTimer = null
        }
        val lManager = locationManager
        if (lManager != null)
        {
            if (locationListener != null)
            {
                lManager.removeUpdates(locationListener!!)
                locationListener = null
            }
            locationManager = null
        }
        smoothedLatitude = 0.0
        smoothedLatitudeTarget = 0.0
        smoothedLongitude = 0.0
        smoothedLongitudeTarget = 0.0
        if ((pProvider == "gps") || (pProvider == "fused") || (pProvider == "network") || (pProvider == "passive"))
        {
            requestLocation(pProvider)
        }
    }

    // The 1 s tick of the fix-wait timer started in requestLocation (CoordinateTimerTask, on the
    // main looper). lastLocationTime counts the time waited for a first fix; after 10 s without
    // one from gps or fused, the network provider is asked instead, and handleLocationUpdate
    // returns to the provider selection 10 s after the network fixes begin.
    fun onLocationWaitTick()
    {
        // Example: the first tick comes at once, since the timer starts with no delay, so the
        // eleventh tick brings the count to 11,000 and switches to network; a fix before then
        // cancels the timer.
        lastLocationTime += 1000L
        if ((lastLocationTime > 10000L) && ((provider == "gps") || (provider == "fused")))
        {
            restartLocation("network")
        }
    }

    // Drops both receivers and unbinds the service when one is held. The receiver fields stay set,
    // and startNowTracking unregisters them again before making new ones. An
    // IllegalArgumentException from unregistering is only printed.
    private fun unregisterTrackingReceivers()
    {
        try
        {
            if (trackingReceiver != null)
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(trackingReceiver!!)
            }
            if (locationReceiver != null)
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver!!)
            }
        }
        catch (e: IllegalArgumentException)
        {
            e.printStackTrace()
        }
        if (trackingService != null)
        {
            unbindService(serviceConnection)
        }
    }

    // Only the two rotation string ids change the mode; any other id leaves it as it is. The
    // needle is redrawn either way.
    private fun setRotationMode(pResourceID: Int)
    {
        when (pResourceID)
        {
            R.string.rotation_needle, R.string.rotation_ring ->
            {
                rotationMode = resources.getString(pResourceID).toInt()
            }
        }
        updateNeedleRotation()
    }

    // Takes any route off the map and the screen: the line, the markers (skipping the null slots
    // of deleted points), the rows, the indication, the title and the four lists, with both
    // indices back at -1. pClearRecord also forgets routeGuidanceRecord; callers that pass false
    // keep it so they can show it again at once. routeGuidanceActive and routeGuidanceRunning are
    // left unchanged.
    private fun clearRouteGuidance(pClearRecord: Boolean)
    {
        if (pClearRecord)
        {
            routeGuidanceRecord = null
        }
        routeSaved = false
        mRouteGuidanceColumn.text = " "
        mRouteGuidanceColumn.visibility = View.GONE
        mRouteGuidanceDistance.text = " "
        mRouteGuidanceDistance.visibility = View.GONE
        if (routeGuidancePolyline != null)
        {
            routeGuidancePolyline!!.remove()
            routeGuidancePolyline = null
        }
        if (routeMarkers != null)
        {
            val lSize = routeMarkers!!.size
            for (lCounter in 0 until lSize)
            {
                if (routeMarkers!![lCounter] != null)
                {
                    routeMarkers!![lCounter]!!.remove()
                }
            }
            routeMarkers = null
        }
        guidanceIndex = -1
        guidanceLastIndex = -1
        mRouteGuidanceIndication.text = ""
        mRouteGuidanceIndication.visibility = View.GONE
        routeTitle = ""
        mRouteGuidanceLatLngs = null
        routeNames = null
        mRouteGuidancePointNumbers = null
    }

    // Forgets the saved track and hides its rows and blue line; the file itself is kept.
    private fun clearSavedTracking()
    {
        savedTrackingRecord = null
        mSavedTrackingColumn.text = " "
        mSavedTrackingColumn.visibility = View.GONE
        mSavedMovingDistance.text = " "
        mSavedMovingDistance.visibility = View.GONE
        mSavedRequiredTime.text = " "
        mSavedRequiredTime.visibility = View.GONE
        mSavedAverageSpeed.text = " "
        mSavedAverageSpeed.visibility = View.GONE
        if (savedPolyline != null)
        {
            savedPolyline!!.remove()
            savedPolyline = null
        }
    }

    // Opens a saved route for editing. Each point gets a magenta marker tagged with its index, and
    // the four lists are rebuilt with point numbers 0 to n-1, so guidanceIndex and
    // guidanceLastIndex start at n-1 and the next point is numbered n. routePath keeps the file so
    // that resetRouteGuidance replaces it on saving. The camera jumps to the first point, north
    // up, only when no waypoint is set.
    private fun showRouteGuidance(pPath: String, pTitle: String, pRecord: RouteReport)
    {
        routeGuidanceRunning = true
        guidanceIndex = pRecord.getPointCount() - 1
        guidanceLastIndex = pRecord.getPointCount() - 1
        mRouteGuidanceIndication.visibility = View.VISIBLE
        mRouteGuidanceIndication.text = resources.getString(R.string.indication_route_editing)
        routeTitle = pTitle
        mRouteGuidanceColumn.text = resources.getString(R.string.title_bracket_open) + pTitle + resources.getString(R.string.title_bracket_close)
        mRouteGuidanceColumn.visibility = View.VISIBLE
        mRouteGuidanceDistance.text = resources.getString(R.string.label_moving_distance) + " " + Point.formatDistance(this, pRecord.getTotalDistance(), true)
        mRouteGuidanceDistance.visibility = View.VISIBLE
        mRouteGuidanceDistance.invalidate()
        if (routeGuidancePolyline != null)
        {
            routeGuidancePolyline!!.remove()
            routeGuidancePolyline = null
        }
        val lLatLngs = ArrayList<LatLng>()
        val lLine = PolylineOptions()
        routeMarkers = null
        mRouteGuidanceLatLngs = ArrayList()
        routeNames = ArrayList()
        mRouteGuidancePointNumbers = ArrayList()
        val lCount = pRecord.getPointCount()
        for (lIndex in 0 until lCount)
        {
            val lLatLng = LatLng(pRecord.getLatitudes()[lIndex].toDouble() / 10000000.0, pRecord.getLongitudes()[lIndex].toDouble() / 10000000.0)
            // Hue 300 is magenta, matching the editing line; saved routes use hue 60, which is
            // yellow.
            val lMarker: Marker = mMap.addMarker(MarkerOptions().position(lLatLng).title(pRecord.getPointNames()[lIndex] as String).icon(BitmapDescriptorFactory.defaultMarker(300f)))!!
            lMarker.tag = lIndex.toString()
            // Every marker opens its info window at once; the map keeps only one info window open,
            // so the last one stays visible.
            lMarker.showInfoWindow()
            if (routeMarkers == null)
            {
                routeMarkers = ArrayList()
            }
            routeMarkers!!.add(lMarker)
            lLatLngs.add(lLatLng)
            mRouteGuidanceLatLngs!!.add(lLatLng)
            routeNames!!.add(pRecord.getPointNames()[lIndex] as String)
            mRouteGuidancePointNumbers!!.add(lIndex)
        }
        lLine.addAll(lLatLngs).width(10f).color(Color.MAGENTA).geodesic(true)
        routeGuidancePolyline = mMap.addPolyline(lLine)
        routePath = pPath
        if (currentWaypoint == null)
        {
            val lTarget = LatLng(lLatLngs[0].latitude, lLatLngs[0].longitude)
            followCamera = true
            setRotationMode(R.string.rotation_needle)
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(buildCameraPosition(lTarget)))
        }
    }

    // Sums the geodesic distances between consecutive live points, skipping slots numbered -1, and
    // redraws the magenta line through them. Example: numbers [0, -1, 2] over points A, B and C
    // give the single leg from A to C. With fewer than two live points, the rows and the old line
    // stay as they are.
    private fun updateRouteGuidanceDistance()
    {
        if ((mRouteGuidancePointNumbers != null) && (mRouteGuidanceLatLngs != null))
        {
            val lLatLngs = ArrayList<LatLng>()
            val lSize = mRouteGuidancePointNumbers!!.size
            var lRouteGuidanceDistance = 0.0
            var lLiveCount = 0
            var lPreviousLatLng: LatLng? = null
            for (lIndex in 0 until lSize)
            {
                // Deleted points are numbered -1
                if (mRouteGuidancePointNumbers!![lIndex] >= 0)
                {
                    lLiveCount++
                    if (lLiveCount > 1)
                    {
                        // distanceBetween fills lDistances[0] with the distance in metres.
                        val lDistances = FloatArray(3)
                        Location.distanceBetween(mRouteGuidanceLatLngs!![lIndex].latitude, mRouteGuidanceLatLngs!![lIndex].longitude, lPreviousLatLng!!.latitude, lPreviousLatLng.longitude, lDistances)
                        lRouteGuidanceDistance += lDistances[0].toDouble()
                    }
                    lPreviousLatLng = mRouteGuidanceLatLngs!![lIndex]
                    lLatLngs.add(mRouteGuidanceLatLngs!![lIndex])
                }
            }
            if (lLiveCount > 1)
            {
                mRouteGuidanceColumn.text = resources.getString(R.string.title_bracket_open) + routeTitle + resources.getString(R.string.title_bracket_close)
                mRouteGuidanceColumn.visibility = View.VISIBLE
                mRouteGuidanceDistance.text = resources.getString(R.string.label_moving_distance) + " " + Point.formatDistance(this, lRouteGuidanceDistance, true)
                mRouteGuidanceDistance.visibility = View.VISIBLE
                mRouteGuidanceDistance.invalidate()
                if (routeGuidancePolyline != null)
                {
                    routeGuidancePolyline!!.remove()
                    routeGuidancePolyline = null
                }
                val lLine = PolylineOptions()
                lLine.addAll(lLatLngs).width(10f).color(Color.MAGENTA).geodesic(true)
                routeGuidancePolyline = mMap.addPolyline(lLine)
            }
        }
    }

    // Refreshes the recording rows and extends the green line. It shows the elapsed time from the
    // session start to now as h:mm:ss, the average per hour once the distance passes 1, and a new
    // segment for the points added since the last pass. With no recording, it hides the rows,
    // removes every green segment and resets the drawn count.
    internal fun updateNowTrackingViews()
    {
        // The busy flag stops re-entry while updating; while tracking, a single chain runs again
        // in about 1000 ms through DelayedFinisher, which lands in onDelayFinished with a code
        // other than 10.
        if (!(nowTrackingBusy))
        {
            nowTrackingBusy = true
            if (nowTrackingRecord != null)
            {
                mNowTrackingColumn.text = resources.getString(R.string.label_tracking_now)
                mNowTrackingColumn.visibility = View.VISIBLE
                val lDuration: Long = Calendar.getInstance().timeInMillis - nowTrackingRecord!!.getStartTime()
                val lHour: Int = Math.floor((lDuration / 3600000).toDouble()).toInt()
                val lRemaining: Long = lDuration - 3600000 * lHour
                val lMinute: Int = Math.floor((lRemaining / 60000).toDouble()).toInt()
                val lSecond: Int = Math.floor(((lRemaining - 60000 * lMinute) / 1000).toDouble()).toInt()
                mNowRequiredTime.text = resources.getString(R.string.label_elapsed_time) + " " + lHour + (if (lMinute < 10) ":0" else ":") + lMinute + (if (lSecond < 10) ":0" else ":") + lSecond
                mNowRequiredTime.visibility = View.VISIBLE
                mNowRequiredTime.invalidate()

                // Example: 2,000 m after 1,800,000 ms gives 2,000 / 1,800,000 × 3,600,000 = 4,000
                // per hour; a distance of 1 or less shows 0.
                val lSpeedText: String = if (nowTrackingRecord!!.getTotalDistance() > 1.0)
                {
                    Point.formatDistance(this, nowTrackingRecord!!.getTotalDistance() / lDuration.toDouble() * 3600000.0, true)
                }
                else
                {
                    Point.formatDistance(this, 0.0, true)
                }
                mNowAverageSpeed.text = resources.getString(R.string.label_average_speed) + " " + lSpeedText + "/h"
                mNowAverageSpeed.visibility = View.VISIBLE
                mNowAverageSpeed.invalidate()

                var lPreviousCount = lastNowPointCount
                // A new segment needs at least two points and more than were drawn last time; an
                // unchanged count draws nothing.
                if ((nowTrackingRecord!!.getPointCount() > 1) && (nowTrackingRecord!!.getPointCount() > lPreviousCount))
                {
                    lastNowPointCount = nowTrackingRecord!!.getPointCount()
                    mNowMovingDistance.text = resources.getString(R.string.label_moving_distance) + " " + Point.formatDistance(this, nowTrackingRecord!!.getTotalDistance(), true)
                    val lLatLngs = ArrayList<LatLng>()
                    // Start from the last drawn point so the segments connect
                    if (lPreviousCount > 0)
                    {
                        lPreviousCount--
                    }
                    // Example: with 5 points drawn and 8 now, indices 4 to 7 are drawn, so the
                    // segment starts on the last drawn point; on the first pass with 3 points,
                    // indices 0 to 2 are drawn.
                    while (lPreviousCount < lastNowPointCount)
                    {
                        lLatLngs.add(LatLng(nowTrackingRecord!!.getLatitudes()[lPreviousCount].toDouble() / 10000000.0, nowTrackingRecord!!.getLongitudes()[lPreviousCount].toDouble() / 10000000.0))
                        lPreviousCount++
                    }
                    val lLine = PolylineOptions()
                    lLine.addAll(lLatLngs).width(10f).color(Color.GREEN).geodesic(true)
                    animatedPolylines.add(mMap.addPolyline(lLine))
                }
                else if (nowTrackingRecord!!.getPointCount() <= 1)
                {
                    mNowMovingDistance.text = resources.getString(R.string.label_moving_distance) + " " + Point.formatDistance(this, 0.0, true)
                }
                mNowMovingDistance.visibility = View.VISIBLE
                mNowMovingDistance.invalidate()
            }
            else
            {
                mNowTrackingColumn.text = " "
                mNowTrackingColumn.visibility = View.GONE
                mNowMovingDistance.text = " "
                mNowMovingDistance.visibility = View.GONE
                mNowRequiredTime.text = " "
                mNowRequiredTime.visibility = View.GONE
                mNowAverageSpeed.text = " "
                mNowAverageSpeed.visibility = View.GONE
                for (lPolyline in animatedPolylines)
                {
                    lPolyline.remove()
                }
                animatedPolylines.clear()
                lastNowPointCount = 0
            }
            // A pass driven by a tracking broadcast starts no second chain, and the chain ends
            // when the tracking stops or the activity is gone.
            if (!(nowTrackingRefreshPending) && (nowTrackingRecord != null) && !(isDestroyed))
            {
                nowTrackingRefreshPending = true
                val lCallback = DelayedFinisher(999, Handler(Looper.getMainLooper()), this)
                lCallback.setDelay(1000)
                lCallback.start()
            }
            nowTrackingBusy = false
        }
    }

    // Starts naming a tapped point. A LocationPoint is made with the tapped-point name; on Android
    // 13 and later a loading dialog is shown while the calling thread sleeps in 100 ms steps until
    // the point reports isReady. With pAdoptMarker, a blue marker (hue 240) titled with the
    // coordinates is added, the camera moves there as an explicit target and the marker is kept
    // for clearRecognizeMarker. CoordinateInputDialog then opens for the point.
    fun createPointAt(pAdoptMarker: Boolean, pLatLng: LatLng)
    {
        recognizeCoordinate = LocationPoint(false, pLatLng, resources.getString(R.string.tapped_point_name))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            recognizeTask = LoadingDialog(this, adConfig.isAdEnabled())
            recognizeTask!!.prepare()
            recognizeTask!!.show()
            // Wait until the address of the point has been resolved
            while (!(recognizeCoordinate!!.isReady()))
            {
                TimeUnit.MILLISECONDS.sleep(100L)
            }
            recognizeTask?.dismiss()
        }
        if (pAdoptMarker)
        {
            val lMarker: Marker = mMap.addMarker(MarkerOptions().position(pLatLng).title(DistanceUtils.formatCoordinate(true, pLatLng.latitude, false) + resources.getString(R.string.path_separator) + DistanceUtils.formatCoordinate(false, pLatLng.longitude, true)).icon(BitmapDescriptorFactory.defaultMarker(240f)))!!
            // The tag marks this as a tapped point, so a later click on it calls this method again
            // with pAdoptMarker false instead of adding a second marker.
            lMarker.tag = resources.getString(R.string.marker_tag_tapped)
            lMarker.showInfoWindow()
            followCamera = true
            moveCameraTo(pLatLng, 2)
            recognizeMarker = lMarker
        }
        CoordinateInputDialog(this, null, this, adConfig.isAdEnabled(), false, false, recognizeCoordinate, -1, 0, false, mSelectRecognizeCoordinates, mSelectCancelRecognize, mSelectDeleteCoordinates)
    }

    // Ends route making or editing and saves the result. Live points (number 0 or more) are
    // collected in slot order as degrees times 10,000,000 truncated to Int; for example,
    // 35.68123456 becomes 356812345, and ±180 degrees fits because 1,800,000,000 is below
    // Int.MAX_VALUE. With two or more live points, an edited route's old file is deleted and a new
    // RouteReport stamped with the current time is saved and shown in yellow. Fewer points give a
    // not-saved toast. Either way the route state is reset.
    private fun resetRouteGuidance()
    {
        val lToast: Toast

        routeGuidanceActive = false
        routeGuidanceRunning = false
        if ((mRouteGuidancePointNumbers != null) && (mRouteGuidanceLatLngs != null) && (routeNames != null))
        {
            val lLatitudes = ArrayList<Int>()
            val lLongitudes = ArrayList<Int>()
            val lNames = ArrayList<String>()
            val lSize = mRouteGuidancePointNumbers!!.size
            var lCount = 0
            for (lIndex in 0 until lSize)
            {
                if (mRouteGuidancePointNumbers!![lIndex] >= 0)
                {
                    lCount++
                    lLatitudes.add((mRouteGuidanceLatLngs!![lIndex].latitude * 10000000.0).toInt())
                    lLongitudes.add((mRouteGuidanceLatLngs!![lIndex].longitude * 10000000.0).toInt())
                    lNames.add(routeNames!![lIndex])
                }
            }
            if (lCount > 1)
            {
                if (routePath.isNotEmpty())
                {
                    File(routePath).delete()
                    routePath = ""
                }
                // The count passed is the live count, which matches the three lists.
                val lRecord = RouteReport(routeTitle, Calendar.getInstance().timeInMillis, lCount, lLatitudes, lLongitudes, lNames)
                routeGuidanceRecord = lRecord
                RecordStore.saveRoute(lRecord, true)
                // false keeps the record just set, which showRouteFromGuidance then draws.
                clearRouteGuidance(false)
                showRouteFromGuidance()
                lToast = Toast.makeText(this, resources.getString(R.string.info_route_saved), Toast.LENGTH_LONG)
            }
            else
            {
                // The unsaved route's markers and line are taken off the map before they are let go.
                clearRouteGuidance(false)
                routeMarkers = null
                lToast = Toast.makeText(this, resources.getString(R.string.info_route_not_saved), Toast.LENGTH_LONG)
            }
        }
        else
        {
            routeMarkers = null
            lToast = Toast.makeText(this, resources.getString(R.string.info_route_not_saved), Toast.LENGTH_LONG)
        }
        guidanceIndex = -1
        guidanceLastIndex = -1
        mRouteGuidanceIndication.text = ""
        mRouteGuidanceIndication.visibility = View.GONE
        routeTitle = ""
        mRouteGuidanceLatLngs = null
        routeNames = null
        mRouteGuidancePointNumbers = null
        lToast.setGravity(Gravity.CENTER, 0, 0)
        lToast.show()
    }

    // Builds the camera position for every move. The target is pTarget when given; otherwise it is
    // the camera's own target while followCamera is set, or the current position when it is not.
    // Zoom is zoomLevel and tilt is 0. Bearing is 0 in needle mode, needleBearing in ring mode
    // once the sensors have reported, and otherwise the present bearing. Before the map is ready,
    // the present values come from a position on the current location at zoom 15.
    private fun buildCameraPosition(pTarget: LatLng?): CameraPosition
    {
        val lCurrent: LatLng = currentLatLng ?: LatLng(0.0, 0.0)
        val lCameraPosition: CameraPosition = if (mMapInitialized)
        {
            mMap.cameraPosition
        }
        else
        {
            CameraPositionBuilder().target(lCurrent).zoom(15.0f).bearing(0.0f).tilt(0.0f).build()
        }
        val lTarget: LatLng = if (followCamera)
        {
            LatLng(lCameraPosition.target.latitude, lCameraPosition.target.longitude)
        }
        else
        {
            currentLatLng ?: LatLng(0.0, 0.0)
        }
        val lBearing: Float = if (rotationMode == resources.getString(R.string.rotation_needle).toInt())
        {
            0f
        }
        else if (azimuthReady)
        {
            needleBearing
        }
        else
        {
            lCameraPosition.bearing
        }
        return CameraPositionBuilder().target(pTarget ?: lTarget).zoom(zoomLevel).bearing(lBearing).tilt(0.0f).build()
    }

    // File name of the shown route as RecordStore.savedFileName gives it, or null when no route
    // record is held; the route list dialogs receive it.
    private fun serializeRouteGuidance(): String?
    {
        return routeGuidanceRecord?.let { RecordStore.savedFileName(it, false) }
    }

    // The same for the shown saved track, passed to the track list dialogs.
    private fun serializeSavedTracking(): String?
    {
        return savedTrackingRecord?.let { RecordStore.savedFileName(it, false) }
    }

    // True only with a bound service that has started and still holds a session.
    private fun isTrackingServiceRecording(): Boolean
    {
        if (trackingService != null)
        {
            if (trackingService!!.isStarted() && (trackingService!!.getSession() != null))
            {
                return true
            }
        }
        return false
    }

    // Draws routeGuidanceRecord as a saved route: yellow markers (hue 60) tagged with their index,
    // a yellow line, and its title and total distance. It sets routeSaved, so map taps are
    // ignored. The four building lists are not filled, so a click on these markers only centres
    // the camera. Nothing happens when no record is held.
    private fun showRouteFromGuidance()
    {
        if (routeGuidanceRecord != null)
        {
            mRouteGuidanceColumn.text = resources.getString(R.string.title_bracket_open) + routeGuidanceRecord!!.getTitle() + resources.getString(R.string.title_bracket_close)
            mRouteGuidanceColumn.visibility = View.VISIBLE
            mRouteGuidanceDistance.text = resources.getString(R.string.label_moving_distance) + " " + Point.formatDistance(this, routeGuidanceRecord!!.getTotalDistance(), true)
            mRouteGuidanceDistance.visibility = View.VISIBLE
            mRouteGuidanceDistance.invalidate()
            if (routeGuidancePolyline != null)
            {
                routeGuidancePolyline!!.remove()
                routeGuidancePolyline = null
            }
            val lLatLngs = ArrayList<LatLng>()
            val lEntireLine = PolylineOptions()
            routeMarkers = null
            val lCount = routeGuidanceRecord!!.getPointCount()
            for (lIndex in 0 until lCount)
            {
                val lLatLng = LatLng(routeGuidanceRecord!!.getLatitudes()[lIndex].toDouble() / 10000000.0, routeGuidanceRecord!!.getLongitudes()[lIndex].toDouble() / 10000000.0)
                val lMarker: Marker = mMap.addMarker(MarkerOptions().position(lLatLng).title(routeGuidanceRecord!!.getPointNames()[lIndex] as String).icon(BitmapDescriptorFactory.defaultMarker(60f)))!!
                lMarker.tag = lIndex.toString()
                lMarker.showInfoWindow()
                if (routeMarkers == null)
                {
                    routeMarkers = ArrayList()
                }
                routeMarkers!!.add(lMarker)
                lLatLngs.add(lLatLng)
            }
            lEntireLine.addAll(lLatLngs).width(10f).color(Color.YELLOW).geodesic(true)
            routeGuidancePolyline = mMap.addPolyline(lEntireLine)
            routeSaved = true
            if (currentWaypoint == null)
            {
                val lTarget = LatLng(lLatLngs[0].latitude, lLatLngs[0].longitude)
                followCamera = true
                setRotationMode(R.string.rotation_needle)
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(buildCameraPosition(lTarget)))
            }
        }
    }

    // pSource 2 marks an explicit target such as a tap, search result or marker; it may move even
    // while an earlier explicit target is still settling. Sources 0 and 1 yield to a pending
    // explicit target. When a move is already in progress, the request is deferred 500 ms through
    // DelayedFinisher, which ends in moveCameraDelayed.
    private fun moveCameraTo(pLatLng: LatLng?, pSource: Int)
    {
        if (mMapInitialized)
        {
            val lMoving = cameraMoving
            // Moves at once when no move is running and none is deferred, and either the source is
            // 2 or no explicit target is settling. Example: a source 1 fix that arrives while a
            // search result is settling fails this test and is deferred.
            if ((!lMoving && !delayedMovePending && (pSource == 2)) || (!lMoving && !delayedMovePending && !cameraTargetPending))
            {
                cameraMoving = true
                if (pSource == 2)
                {
                    cameraTargetPending = true
                }
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(buildCameraPosition(pLatLng)))
            }
            else if ((pSource != 2) || ((pSource != 1) && !delayedMovePending && !cameraTargetPending))
            {
                // Retry after the current camera move has settled
                delayedMovePending = true
                if (pSource == 2)
                {
                    cameraTargetPending = true
                }
                // Sources 0 and 1 always reach this point when they cannot move at once, and each
                // gets its own DelayedFinisher. Source 2 is deferred only when nothing is pending
                // and is otherwise dropped, so the earlier explicit target is kept. The target and
                // source travel in the Intent extras that moveCameraDelayed reads.
                val lIntent = Intent()
                lIntent.putExtra(resources.getString(R.string.extra_lat_lng), pLatLng)
                lIntent.putExtra(resources.getString(R.string.extra_move_source), pSource)
                val lCallback = DelayedFinisher(lIntent, Handler(Looper.getMainLooper()), this)
                lCallback.setDelay(500)
                lCallback.start()
            }
        }
    }

    // A map tap adds a point only with a network connection and while the parent list holds fewer
    // than 6 entries; a missing list counts as having room. Otherwise a centred toast or the
    // CM_ERR_0300 message is shown.
    private fun addTapPoint(pLatLng: LatLng)
    {
        if (DialogUtils.isNetworkConnected())
        {
            val lParent = mParentCoordinatesList
            if ((lParent != null) && (lParent.getCount() >= 6))
            {
                val lToast = Toast.makeText(this, resources.getString(R.string.error_max_six_points), Toast.LENGTH_LONG)
                lToast.setGravity(Gravity.CENTER, 0, 0)
                lToast.show()
            }
            else
            {
                createPointAt(true, pLatLng)
            }
        }
        else
        {
            DialogUtils.showMessage(this, resources.getString(R.string.CM_ERR_0300))
        }
    }

    // Opens the point name dialog for a route tap with key -1, meaning a new point. Taps are
    // refused once guidanceIndex is above 200, which is after 202 point numbers have been issued,
    // deleted points included; the message shows 200 in place of %1.
    private fun addRoutePointAt(pLatLng: LatLng)
    {
        if (guidanceIndex > 200)
        {
            val lToast = Toast.makeText(this, resources.getString(R.string.CM_ERR_0240).replace("%1", "200"), Toast.LENGTH_LONG)
            lToast.setGravity(Gravity.CENTER, 0, 0)
            lToast.show()
        }
        else
        {
            RoutePointNameDialog(this, null, pLatLng, routeGuidanceRunning, -1, "", guidanceLastIndex, routeNames, mRouteGuidancePointNumbers, this)
        }
    }

    // Removes the last tapped-point marker, if there is one, and forgets it.
    fun clearRecognizeMarker()
    {
        if (recognizeMarker != null)
        {
            recognizeMarker!!.remove()
            recognizeMarker = null
        }
    }

    // Inserts a named point into the route after the slot numbered pAfterPointNumber; with
    // pAskName it first opens the name dialog with pPointName filled in. The new point takes the
    // next number, guidanceIndex + 1, wherever it is placed; for example, numbers [0, 1, 2] with
    // pAfterPointNumber 1 become [0, 1, 3, 2]. It acts only when all four lists exist and have the
    // same size. It then recomputes the distance once there are two live points, centres on the
    // point and saves the route when pFinishRoute is set.
    fun insertRoutePoint(pTappedPoints: ArrayList<*>?, pAskName: Boolean, pLatLng: LatLng, pPointName: String, pFinishRoute: Boolean, pAfterPointNumber: Int)
    {
        if (pAskName)
        {
            RoutePointNameDialog(this, pTappedPoints, pLatLng, routeGuidanceRunning, -1, pPointName, guidanceLastIndex, routeNames, mRouteGuidancePointNumbers, this)
        }
        else
        {
            // The indication reads editing while a saved route is being edited, start point before
            // any point exists, and next point otherwise.
            mRouteGuidanceIndication.text = resources.getString(if (routeGuidanceRunning) R.string.indication_route_editing else if (guidanceLastIndex < 0) R.string.indication_route_start_point else R.string.indication_route_next_point)
            if ((mRouteGuidanceLatLngs != null) && (routeNames != null) && (mRouteGuidancePointNumbers != null) && (routeMarkers != null))
            {
                if ((mRouteGuidanceLatLngs!!.size == routeNames!!.size) && (routeNames!!.size == mRouteGuidancePointNumbers!!.size) && (mRouteGuidancePointNumbers!!.size == routeMarkers!!.size))
                {
                    // pAfterPointNumber is the point number after which to insert. When it is not found
                    // or negative, lInsertAt becomes 0 and the point goes first.
                    var lAfterIndex = -1
                    var lCounter = 0
                    while (lCounter < mRouteGuidancePointNumbers!!.size)
                    {
                        if ((mRouteGuidancePointNumbers!![lCounter] == pAfterPointNumber) && (pAfterPointNumber >= 0))
                        {
                            lAfterIndex = lCounter
                            lCounter = mRouteGuidancePointNumbers!!.size
                        }
                        lCounter++
                    }
                    guidanceIndex++
                    guidanceLastIndex++
                    val lInsertAt = lAfterIndex + 1
                    if (mRouteGuidanceLatLngs == null)
                    {
                        mRouteGuidanceLatLngs = ArrayList()
                    }
                    mRouteGuidanceLatLngs!!.add(lInsertAt, pLatLng)
                    if (routeNames == null)
                    {
                        routeNames = ArrayList()
                    }
                    routeNames!!.add(lInsertAt, pPointName)
                    if (mRouteGuidancePointNumbers == null)
                    {
                        mRouteGuidancePointNumbers = ArrayList()
                    }
                    mRouteGuidancePointNumbers!!.add(lInsertAt, guidanceIndex)
                    val lMarker: Marker = mMap.addMarker(MarkerOptions().position(pLatLng).title(pPointName).icon(BitmapDescriptorFactory.defaultMarker(300f)))!!
                    lMarker.tag = guidanceIndex.toString()
                    lMarker.showInfoWindow()
                    if (routeMarkers == null)
                    {
                        routeMarkers = ArrayList()
                    }
                    routeMarkers!!.add(lInsertAt, lMarker)
                    if (guidanceLastIndex > 0)
                    {
                        updateRouteGuidanceDistance()
                    }
                    followCamera = true
                    moveCameraTo(pLatLng, 2)
                    if (pFinishRoute)
                    {
                        resetRouteGuidance()
                    }
                }
            }
        }
    }

    // Applies the result of the name dialog; pCancelled does nothing. A key of 0 or more is an
    // existing point number: pDelete marks its slot -1 and removes its marker, and otherwise the
    // name is set and the marker redrawn at pLatLng with the same tag. A key below 0 is a new
    // point: while editing it goes on to RouteGuidanceDialog, and otherwise it is appended with
    // the next number. pFinishRoute then saves the route through resetRouteGuidance.
    fun updateRoutePoint(pTappedPoints: ArrayList<*>?, pCancelled: Boolean, pLatLng: LatLng, pPointName: String, pKey: Int, pFinishRoute: Boolean, pDelete: Boolean)
    {
        if (pCancelled)
        {
            return
        }
        mRouteGuidanceIndication.text = resources.getString(if (routeGuidanceRunning) R.string.indication_route_editing else if (guidanceLastIndex < 0) R.string.indication_route_start_point else R.string.indication_route_next_point)
        if (pKey >= 0)
        {
            if ((mRouteGuidanceLatLngs == null) || (routeNames == null) || (mRouteGuidancePointNumbers == null) || (routeMarkers == null))
            {
                return
            }
            if ((mRouteGuidanceLatLngs!!.size != routeNames!!.size) || (routeNames!!.size != mRouteGuidancePointNumbers!!.size) || (mRouteGuidancePointNumbers!!.size != routeMarkers!!.size))
            {
                return
            }
            // Every point number is below the list size, because each issued number owns one slot,
            // so a key at or past the size matches nothing.
            if (mRouteGuidancePointNumbers!!.size <= pKey)
            {
                return
            }
            var lCounter = 0
            if (pDelete)
            {
                // Delete: the point keeps its slot and is numbered -1
                guidanceLastIndex--
                while (lCounter < mRouteGuidancePointNumbers!!.size)
                {
                    if (mRouteGuidancePointNumbers!![lCounter] == pKey)
                    {
                        // Example: numbers [0, 1, 2] with key 1 become [0, -1, 2], and
                        // guidanceLastIndex goes from 2 to 1, so the distance is recomputed over
                        // points 0 and 2.
                        mRouteGuidancePointNumbers!![lCounter] = -1
                        routeMarkers!![lCounter]!!.remove()
                        routeMarkers!![lCounter] = null
                        // Setting the counter to the size ends the loop after the first match.
                        lCounter = mRouteGuidancePointNumbers!!.size
                    }
                    lCounter++
                }
                if (guidanceLastIndex > 0)
                {
                    updateRouteGuidanceDistance()
                }
            }
            else
            {
                while (lCounter < mRouteGuidancePointNumbers!!.size)
                {
                    if (mRouteGuidancePointNumbers!![lCounter] == pKey)
                    {
                        routeNames!![lCounter] = pPointName
                        // The old marker is replaced and pKey is kept as the tag, so later clicks
                        // still find this slot.
                        routeMarkers!![lCounter]!!.remove()
                        routeMarkers!![lCounter] = null
                        val lMarker: Marker = mMap.addMarker(MarkerOptions().position(pLatLng).title(pPointName).icon(BitmapDescriptorFactory.defaultMarker(300f)))!!
                        lMarker.tag = pKey.toString()
                        lMarker.showInfoWindow()
                        routeMarkers!![lCounter] = lMarker
                        lCounter = mRouteGuidancePointNumbers!!.size
                    }
                    lCounter++
                }
            }
            followCamera = true
            moveCameraTo(pLatLng, 2)
            if (!pFinishRoute)
            {
                return
            }
        }
        else
        {
            if (routeGuidanceRunning)
            {
                // While editing, a new point goes to RouteGuidanceDialog with the current names
                // and numbers, and nothing is added here.
                RouteGuidanceDialog(this, pTappedPoints, pLatLng, pPointName, pFinishRoute, routeNames, mRouteGuidancePointNumbers, this)
                return
            }
            // Example: the first point of a new route takes number 0 and leaves guidanceLastIndex
            // at 0; the second takes number 1 and raises it to 1, which is above 0, so the
            // distance is shown.
            guidanceIndex++
            guidanceLastIndex++
            if (mRouteGuidanceLatLngs == null)
            {
                mRouteGuidanceLatLngs = ArrayList()
            }
            mRouteGuidanceLatLngs!!.add(pLatLng)
            if (routeNames == null)
            {
                routeNames = ArrayList()
            }
            routeNames!!.add(pPointName)
            if (mRouteGuidancePointNumbers == null)
            {
                mRouteGuidancePointNumbers = ArrayList()
            }
            mRouteGuidancePointNumbers!!.add(guidanceIndex)
            val lMarker: Marker = mMap.addMarker(MarkerOptions().position(pLatLng).title(pPointName).icon(BitmapDescriptorFactory.defaultMarker(300f)))!!
            lMarker.tag = guidanceIndex.toString()
            lMarker.showInfoWindow()
            if (routeMarkers == null)
            {
                routeMarkers = ArrayList()
            }
            routeMarkers!!.add(lMarker)
            if (guidanceLastIndex > 0)
            {
                updateRouteGuidanceDistance()
            }
            followCamera = true
            moveCameraTo(pLatLng, 2)
            if (!pFinishRoute)
            {
                return
            }
        }
        resetRouteGuidance()
    }

    // Handles a route dialog result. With a route drawn, it reopens the route menu. For saving, it
    // opens the options of the chosen route, or the route list in saving mode. With a path, it
    // shows that route as a saved route; with neither, it opens the route list for showing.
    override fun onLocationPicked(pPath: String?, pTappedPoints: ArrayList<*>?, pForSaving: Boolean, pRouteDrawn: Boolean)
    {
        if (pRouteDrawn)
        {
            RouteMenuDialog(this, null, true, routeGuidanceActive || routeGuidanceRunning, routeSaved || routeGuidanceRunning, this)
        }
        else if (pForSaving)
        {
            if (pPath != null)
            {
                RouteGuidanceOptionDialog(this, pTappedPoints, pPath, this)
            }
            else
            {
                RouteListDialog(this, pTappedPoints, true, serializeRouteGuidance(), this)
            }
        }
        else if (pPath != null)
        {
            routeGuidanceRecord = RecordStore.readRoute(File(pPath), false)
            clearRouteGuidance(false)
            showRouteFromGuidance()
            // firstLoad true stops onMapReady from loading routePath again.
            firstLoad = true
        }
        else
        {
            RouteListDialog(this, pTappedPoints, false, serializeRouteGuidance(), this)
        }
    }

    // A closed tracking result returns to the tracking data dialog for the same path and list.
    override fun onTrackingResultClosed(pTrackingPath: String, pTrackingPoints: ArrayList<*>?)
    {
        TrackingDataDialog(this, pTrackingPoints, pTrackingPath, this)
    }

    // Handles a route title result. For saving, it reopens the route menu or the chosen route's
    // options. Otherwise a null path starts a new route with empty lists and the start-point
    // indication, and a path opens that saved route for editing under pTitle.
    override fun onItemsResolved(pTrackingPoints: ArrayList<*>?, pForSaving: Boolean, pTitle: String, pPath: String?)
    {
        if (pForSaving)
        {
            if (pPath == null)
            {
                RouteMenuDialog(this, null, true, routeGuidanceRunning, routeSaved, this)
            }
            else
            {
                RouteGuidanceOptionDialog(this, pTrackingPoints, pPath, this)
            }
        }
        else if (pPath == null)
        {
            routeGuidanceActive = true
            guidanceIndex = -1
            guidanceLastIndex = -1
            mRouteGuidanceIndication.visibility = View.VISIBLE
            mRouteGuidanceIndication.text = resources.getString(R.string.indication_route_start_point)
            routeTitle = pTitle
            mRouteGuidanceLatLngs = ArrayList()
            routeNames = ArrayList()
            mRouteGuidancePointNumbers = ArrayList()
        }
        else
        {
            val lRecord: RouteReport? = RecordStore.readRoute(File(pPath), false)
            if (lRecord != null)
            {
                showRouteGuidance(pPath, pTitle, lRecord)
                firstLoad = true
            }
        }
    }

    override fun onResult(pIndex: Int, pData: ArrayList<*>?, pForSaving: Boolean)
    {
    }

    // Handles the stop-menu result; pProcess reopens the tracking options. Otherwise the recording
    // is finished and its rows and green segments cleared. A track with time offsets then gets the
    // action chosen by pNameIndex: 1 and 4 share the share copy, 2 and 5 share the export file (5
    // also deletes the track), 3 shows the saved toast, and other values do nothing more. A
    // missing or empty track shows the nothing-recorded message.
    override fun onIndexSelected(pNameIndex: Int, pTrackingPoints: ArrayList<*>?, pProcess: Boolean)
    {
        if (pProcess)
        {
            TrackingOptionsDialog(this, null, true, isTrackingServiceRecording(), savedTrackingRecord != null, this)
        }
        else
        {
            // finishSession returns the recorded track, which may be null.
            val lTrack: Track? = trackingService!!.finishSession()
            nowTrackingRecord = null
            mNowTrackingColumn.text = " "
            mNowTrackingColumn.visibility = View.GONE
            mNowMovingDistance.text = " "
            mNowMovingDistance.visibility = View.GONE
            mNowRequiredTime.text = " "
            mNowRequiredTime.visibility = View.GONE
            mNowAverageSpeed.text = " "
            mNowAverageSpeed.visibility = View.GONE
            for (lPolyline in animatedPolylines)
            {
                lPolyline.remove()
            }
            animatedPolylines.clear()
            // The next recording's line is drawn from its first point.
            lastNowPointCount = 0
            val lMessage: String
            if ((lTrack != null) && !(lTrack.getTimeOffsets().isEmpty()))
            {
                when (pNameIndex)
                {
                    1 ->
                    {
                        RecordStore.writeShareCopy(lTrack)
                        shareSavedTrackingFile()
                        return
                    }
                    2 ->
                    {
                        RecordStore.writeTrackExport(lTrack)
                        shareTrackingRecord(lTrack)
                        return
                    }
                    3 ->
                    {
                        lMessage = resources.getString(R.string.info_track_saved)
                    }
                    4 ->
                    {
                        RecordStore.writeShareCopyAndDelete(lTrack)
                        shareSavedTrackingFile()
                        return
                    }
                    5 ->
                    {
                        RecordStore.writeTrackExport(lTrack)
                        shareTrackingRecord(lTrack)
                        RecordStore.deleteTrack(lTrack)
                        return
                    }
                    else ->
                    {
                        return
                    }
                }
            }
            else
            {
                lMessage = resources.getString(R.string.error_nothing_recorded) + DialogUtils.getLineSeparator() + resources.getString(R.string.error_nothing_recorded_hint)
            }
            val lToast = Toast.makeText(this, lMessage, Toast.LENGTH_LONG)
            lToast.setGravity(Gravity.CENTER, 0, 0)
            lToast.show()
        }
    }

    // Code 10 is the search poll started in onClick: after the first 1,000 ms it checks
    // recognizeReady every 100 ms and shows the result once markRecognizeReady has set it. Every
    // other code is the 1 s recording refresh.
    override fun onDelayFinished(pCode: Int)
    {
        if (pCode == 10)
        {
            // Geocoding result polling
            if (recognizeReady)
            {
                recognizeTask?.dismiss()
                moveToSearchResult()
            }
            else
            {
                // Each poll that finds no result schedules the next, so the chain stops only when
                // the flag is set.
                val lCallback = DelayedFinisher(pCode, Handler(Looper.getMainLooper()), this)
                lCallback.setDelay(100)
                lCallback.start()
            }
        }
        else
        {
            nowTrackingRefreshPending = false
            updateNowTrackingViews()
        }
    }

    // Handles a tracking dialog result: pRecord reopens the options, pSave opens the data dialog
    // for pRoute, and a non-empty pRoute on its own replaces the shown saved track with the one
    // read from that file.
    override fun onFlagsResult(pPoints: ArrayList<*>?, pSave: Boolean, pRecord: Boolean, pFlag: Boolean, pRoute: String?)
    {
        if (pRecord)
        {
            TrackingOptionsDialog(this, pPoints, true, trackingService?.isStarted() ?: false, false, this)
        }
        else if (pSave)
        {
            TrackingDataDialog(this, pPoints, pRoute!!, this)
        }
        else if (!(pRoute.isNullOrEmpty()))
        {
            clearSavedTracking()
            savedTrackingRecord = RecordStore.readTrack(File(pRoute), false)
            updateSavedTrackingViews()
            drawSavedTrackingRoute()
        }
    }

    // Sends the chosen waypoint back to MainActivity. Without a network connection, the waypoint
    // is dropped and nothing else happens. Otherwise it is cloned and the parent list's first
    // entry is set to the current position, with a new list made when none was passed in. The
    // list, waypoint, rotation setting and any recording then go into the OK result before the
    // activity finishes. On Android 13 and later, the thread sleeps in 100 ms steps until the
    // position point is ready. With no fix yet, the list is left as it is.
    @Throws(InterruptedException::class)
    override fun onCoordinatesEntered(pTrackingPoints: ArrayList<*>?, pArchive: Boolean, pSelectedWaypoint: LocationPoint?, pRotationSetting: Int, pSelectedLocationIndex: Int, pIsChecked: Boolean)
    {
        var lSelected: LocationPoint? = pSelectedWaypoint

        if (!(DialogUtils.isNetworkConnected()))
        {
            DialogUtils.showMessage(this, resources.getString(R.string.CM_ERR_0300))
            lSelected = null
        }
        if (lSelected != null)
        {
            currentWaypoint = lSelected.clone()
            val lLatLng = currentLatLng
            if (lLatLng != null)
            {
                val lParent = mParentCoordinatesList
                if (lParent == null)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    {
                        recognizeCoordinate = LocationPoint(true, lLatLng, null)
                        while (!(recognizeCoordinate!!.isReady()))
                        {
                            TimeUnit.MILLISECONDS.sleep(100L)
                        }
                        mParentCoordinatesList = CoordinatesList(recognizeCoordinate!!)
                    }
                    else
                    {
                        mParentCoordinatesList = CoordinatesList(LocationPoint(true, lLatLng, null))
                    }
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    recognizeCoordinate = LocationPoint(true, lLatLng, null)
                    while (!(recognizeCoordinate!!.isReady()))
                    {
                        TimeUnit.MILLISECONDS.sleep(100L)
                    }
                    mParentCoordinatesList!!.setFirst(recognizeCoordinate!!)
                }
                else
                {
                    lParent.setFirst(LocationPoint(true, lLatLng, null))
                }
            }
            val lWaypoint = currentWaypoint
            if (lWaypoint != null)
            {
                // The waypoint is given the list before it goes into the intent, under the same
                // keys onCreate reads.
                lWaypoint.setCoordinatesList(mParentCoordinatesList)
                val lIntent = Intent(this, MainActivity::class.java)
                if (mParentCoordinatesList != null)
                {
                    lIntent.putExtra(resources.getString(R.string.extra_distances), mParentCoordinatesList!!.mDistances)
                    lIntent.putExtra(resources.getString(R.string.extra_directions), mParentCoordinatesList!!.mDirections)
                    lIntent.putExtra(resources.getString(R.string.extra_coordinates), mParentCoordinatesList!!.mCoordinates)
                }
                lIntent.putExtra(resources.getString(R.string.extra_waypoint), currentWaypoint)
                lIntent.putExtra(resources.getString(R.string.extra_rotation), rotationSetting)
                attachTrackingRecord(lIntent)
                setResult(RESULT_OK, lIntent)
                finish()
            }
        }
    }

    // Handles a tracking list result. pDone reopens the list; otherwise, for a non-empty path,
    // pMenuId picks one action: result (1), title dialog (2), show (3), delete and reopen the list
    // (4), share the share copy (5), share the export file (6) or export through the confirm
    // dialog (7).
    override fun onSelection(pPoints: ArrayList<*>?, pDone: Boolean, pMenuId: Int, pTrackingPath: String)
    {
        if (pDone)
        {
            TrackingListDialog(this, pPoints, true, true, false, serializeSavedTracking(), this)
        }
        else if (pTrackingPath.isNotEmpty())
        {
            when (pMenuId)
            {
                1 ->
                {
                    TrackingResultDialog(this, pPoints, pTrackingPath, this)
                }
                2 ->
                {
                    TrackingTitleDialog(this, pPoints, true, false, pTrackingPath, this)
                }
                3 ->
                {
                    clearSavedTracking()
                    // The shown track is replaced, its rows refilled and its blue line drawn.
                    savedTrackingRecord = RecordStore.readTrack(File(pTrackingPath), false)
                    updateSavedTrackingViews()
                    drawSavedTrackingRoute()
                }
                4 ->
                {
                    // 記録削除
                    File(pTrackingPath).delete()
                    val lToast = Toast.makeText(this, resources.getString(R.string.info_track_deleted), Toast.LENGTH_LONG)
                    lToast.setGravity(Gravity.CENTER, 0, 0)
                    lToast.show()
                    TrackingListDialog(this, pPoints, true, true, false, serializeSavedTracking(), this)
                }
                5 ->
                {
                    val lTrack: Track? = RecordStore.readTrack(File(pTrackingPath), false)
                    if (lTrack != null)
                    {
                        RecordStore.writeShareCopy(lTrack)
                        shareSavedTrackingFile()
                    }
                }
                6 ->
                {
                    val lTrack: Track? = RecordStore.readTrack(File(pTrackingPath), false)
                    if (lTrack != null)
                    {
                        RecordStore.writeTrackExport(lTrack)
                        shareTrackingRecord(lTrack)
                    }
                }
                7 ->
                {
                    ExportConfirmDialog(this, true, pPoints, pTrackingPath, this)
                }
                else ->
                {
                }
            }
        }
    }

    override fun onClick(pView: View)
    {
        when (pView.id)
        {
            // The compass button switches between needle and ring mode. From needle mode, it
            // switches only when the needle shows 0; otherwise a toast asks to turn north first.
            // From ring mode it always switches back. The camera then moves as a source 2 request
            // to apply the new bearing.
            R.id.MAPS_ImageView_Bearing ->
            {
                if ((rotationMode == resources.getString(R.string.rotation_ring).toInt()) || ((rotationMode == resources.getString(R.string.rotation_needle).toInt()) && (mBearing.getAngle() == 0f)))
                {
                    if (rotationMode == resources.getString(R.string.rotation_needle).toInt())
                    {
                        setRotationMode(R.string.rotation_ring)
                    }
                    else
                    {
                        setRotationMode(R.string.rotation_needle)
                    }
                    if (mMapInitialized)
                    {
                        moveCameraTo(null, 2)
                    }
                }
                else if (rotationMode == resources.getString(R.string.rotation_needle).toInt())
                {
                    val lToast = Toast.makeText(this, resources.getString(R.string.error_rotate_north_first), Toast.LENGTH_SHORT)
                    lToast.setGravity(Gravity.CENTER, 0, 0)
                    lToast.show()
                }
            }
            R.id.MAPS_ImageView_Location ->
            {
                // The location button stops holding the camera on its own target, so
                // buildCameraPosition centres on currentLatLng and later fixes keep it there.
                if (mMapInitialized && (currentLatLng != null))
                {
                    followCamera = false
                    moveCameraTo(null, 1)
                }
            }
            R.id.MAPS_ImageView_Route ->
            {
                RouteMenuDialog(this, null, true, routeGuidanceActive || routeGuidanceRunning, routeSaved || routeGuidanceRunning, this)
            }
            R.id.MAPS_ImageView_Search ->
            {
                // Without a network connection the box is cleared, so the search below is skipped.
                if (!(DialogUtils.isNetworkConnected()))
                {
                    mSearchText.text.clear()
                    DialogUtils.showMessage(this, resources.getString(R.string.CM_ERR_0300))
                }
                if (mSearchText.text.isNotEmpty())
                {
                    val lGeocoder = Geocoder(this, Locale.getDefault())
                    searchResults = null
                    try
                    {
                        val lInputMethodManager: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        lInputMethodManager.hideSoftInputFromWindow(mSearchText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        // Android 13 and later use the asynchronous getFromLocationName with
                        // GeocodeCallback; a DelayedFinisher with code 10 starts polling
                        // recognizeReady after 1,000 ms, and the method returns before any result
                        // arrives.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        {
                            recognizeReady = false
                            recognizeTask = LoadingDialog(this, adConfig.isAdEnabled())
                            recognizeTask!!.prepare()
                            recognizeTask!!.show()
                            val lCallback = DelayedFinisher(10, Handler(Looper.getMainLooper()), this)
                            lCallback.setDelay(1000)
                            lCallback.start()
                            lGeocoder.getFromLocationName(mSearchText.text.toString(), 1, GeocodeCallback(this))
                            return
                        }
                        val lToast = Toast.makeText(this, resources.getString(R.string.info_searching), Toast.LENGTH_SHORT)
                        lToast.setGravity(Gravity.CENTER, 0, 0)
                        lToast.show()
                        recognizeReady = true
                        // Earlier versions call the blocking getFromLocationName on this thread,
                        // asking for at most 1 result.
                        searchResults = lGeocoder.getFromLocationName(mSearchText.text.toString(), 1)
                        moveToSearchResult()
                    }
                    catch (e: Exception)
                    {
                        // Any exception from the geocoder or the input method manager lands here
                        // and shows the search-failed message.
                        DialogUtils.showMessage(this, resources.getString(R.string.error_search_failed) + DialogUtils.getLineSeparator() + resources.getString(R.string.error_search_failed_hint))
                    }
                }
            }
            R.id.MAPS_ImageView_Tracking ->
            {
                TrackingOptionsDialog(this, null, true, isTrackingServiceRecording(), savedTrackingRecord != null, this)
            }
            R.id.MAPS_ImageView_ZoomIn ->
            {
                if (mMapInitialized)
                {
                    // Zoom in steps up one level, no further than maxZoom, as a source 0 move that
                    // waits behind an explicit target; zoom out steps down one level, no lower
                    // than minZoom, as a source 2 move.
                    val lNewZoomLevel = zoomLevel + 1.0f
                    if (maxZoom >= lNewZoomLevel)
                    {
                        zoomLevel = lNewZoomLevel
                        moveCameraTo(null, 0)
                    }
                }
            }
            R.id.MAPS_ImageView_ZoomOut ->
            {
                if (mMapInitialized)
                {
                    val lNewZoomLevel = zoomLevel - 1.0f
                    if (minZoom <= lNewZoomLevel)
                    {
                        zoomLevel = lNewZoomLevel
                        moveCameraTo(null, 2)
                    }
                }
            }
            else ->
            {
            }
        }
    }

    // Sets up the screen, reads what MainActivity passed in and starts location. The intent
    // carries the coordinate lists, waypoint, rotation setting, a recording to hand back, a saved
    // track path and a route mode. New starts making a titled route; show and edit set routePath
    // and clear firstLoad, so onMapReady loads the route once the map exists. Without an intent,
    // all of this is reset to empty. The map itself arrives later, in onMapReady.
    override fun onCreate(pSavedInstanceState: Bundle?)
    {
        super.onCreate(pSavedInstanceState)
        setContentView(R.layout.activity_maps)
        // The screen stays on while the map is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (pSavedInstanceState == null)
        {
            // The action bar is set up only on first creation, not after a recreation.
            DialogUtils.setupDialogView(this, supportActionBar as ActionBar)
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        bindViews()
        val lInputMethodManager: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        lInputMethodManager.hideSoftInputFromWindow(mSearchText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        mMapInitialized = false
        mSupportMapFragment = supportFragmentManager.findFragmentById(R.id.MAPS_Container_Map) as SupportMapFragment
        MapsInitializer.initialize(applicationContext)
        mSupportMapFragment.getMapAsync(this)
        mSelectRecognizeCoordinates = this
        mSelectDeleteCoordinates = this
        mSelectCancelRecognize = this
        if (intent != null)
        {
            val lSdk = Build.VERSION.SDK_INT
            val lDistancesKey = resources.getString(R.string.extra_distances)
            // Android 13 and later use the typed getSerializableExtra; older versions use the
            // untyped form.
            val lDistances = (if (lSdk >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(lDistancesKey, ArrayList::class.java) else intent.getSerializableExtra(lDistancesKey)) as ArrayList<*>?
            val lDirectionsKey = resources.getString(R.string.extra_directions)
            val lDirections = (if (lSdk >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(lDirectionsKey, ArrayList::class.java) else intent.getSerializableExtra(lDirectionsKey)) as ArrayList<*>?
            val lCoordinatesKey = resources.getString(R.string.extra_coordinates)
            val lCoordinates = (if (lSdk >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(lCoordinatesKey, ArrayList::class.java) else intent.getSerializableExtra(lCoordinatesKey)) as ArrayList<*>?
            // The directions extra holds the orders, and the list takes the orders first.
            mParentCoordinatesList = if ((lDistances != null) && (lDirections != null) && (lCoordinates != null)) CoordinatesList(lDirections as ArrayList<Int>, lDistances as ArrayList<Double>, lCoordinates as ArrayList<LocationPoint>) else null
            val lWaypointKey = resources.getString(R.string.extra_waypoint)
            currentWaypoint = (if (lSdk >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(lWaypointKey, LocationPoint::class.java) else intent.getSerializableExtra(lWaypointKey)) as LocationPoint?
            rotationSetting = intent.getIntExtra(resources.getString(R.string.extra_rotation), SettingsHelper.getStringSetting(resources.getString(R.string.setting_rotation_key)).toInt())
            trackingRecord = (if (lSdk >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(resources.getString(R.string.extra_track), Track::class.java) else intent.getSerializableExtra(resources.getString(R.string.extra_track))) as Track?
            hasSavedRecord = trackingRecord != null
            val lSavedPath: String? = intent.getStringExtra(resources.getString(R.string.extra_saved_track_path))
            if (!(lSavedPath.isNullOrEmpty()))
            {
                savedTrackingRecord = RecordStore.readTrack(File(lSavedPath), false)
            }
            val lMode: String? = intent.getStringExtra(resources.getString(R.string.extra_route_mode))
            val lTitle: String? = intent.getStringExtra(resources.getString(R.string.extra_route_title))
            val lPath: String? = intent.getStringExtra(resources.getString(R.string.extra_route_path))
            // Start creating a new route
            if (lMode == resources.getString(R.string.route_mode_new))
            {
                // An empty title leaves route making off.
                if (lTitle!!.isNotEmpty())
                {
                    guidanceIndex = -1
                    guidanceLastIndex = -1
                    routeGuidanceActive = true
                    routeGuidanceRunning = false
                    routeSaved = false
                    routeTitle = lTitle
                    mRouteGuidanceLatLngs = ArrayList()
                    routeNames = ArrayList()
                    mRouteGuidancePointNumbers = ArrayList()
                    mRouteGuidanceIndication.visibility = View.VISIBLE
                    mRouteGuidanceIndication.text = resources.getString(R.string.indication_route_start_point)
                }
            }
            // Show a saved route
            if (lMode == resources.getString(R.string.route_mode_show))
            {
                if (lPath!!.isNotEmpty())
                {
                    routePath = lPath
                    routeGuidanceActive = false
                    routeGuidanceRunning = false
                    routeSaved = true
                    firstLoad = false
                }
            }
            // Edit a saved route
            if (lMode == resources.getString(R.string.route_mode_edit))
            {
                if (lTitle!!.isNotEmpty())
                {
                    if (lPath!!.isNotEmpty())
                    {
                        routeTitle = lTitle
                        routePath = lPath
                        routeGuidanceActive = false
                        routeGuidanceRunning = true
                        routeSaved = false
                        firstLoad = false
                    }
                }
            }
            // Cleared, so later reads of intent in this instance return null.
            setIntent(null)
        }
        else
        {
            mParentCoordinatesList = null
            currentWaypoint = null
            rotationSetting = SettingsHelper.getStringSetting(resources.getString(R.string.setting_rotation_key)).toInt()
            trackingRecord = null
            savedTrackingRecord = null
            hasSavedRecord = false
            guidanceIndex = -1
            guidanceLastIndex = -1
            routeGuidanceRunning = false
            routeSaved = false
            routeGuidanceActive = false
            routeTitle = ""
            mRouteGuidanceLatLngs = null
            routeNames = null
            mRouteGuidancePointNumbers = null
            routeMarkers = null
            firstLoad = true
        }
        // The map always starts in needle mode, with north up.
        rotationMode = resources.getString(R.string.rotation_needle).toInt()
        updateNeedleRotation()
        azimuthReady = false
        sensorManager = null
        // A manager is set before requestLocation, but because the listener is still null its
        // first branch is skipped and updates are set up from scratch.
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        requestLocation("")
        if ((adHelper != null) && adConfig.isAdEnabled())
        {
            adHelper!!.onLifecycleEvent(this, 0)
        }
    }

    // Stops ads, sensors and location. A recording still running is finished with a toast, the
    // receivers are dropped and the service unbound, and unfinished route making or editing is
    // reported as cancelled. onBackPressed clears the route flags first, so leaving by back shows
    // those toasts only once.
    override fun onDestroy()
    {
        super.onDestroy()
        if ((adHelper != null) && adConfig.isAdEnabled())
        {
            adHelper!!.onLifecycleEvent(this, 3)
        }
        if (sensorManager != null)
        {
            sensorManager!!.unregisterListener(this)
            sensorManager = null
        }
        restartLocation("")
        if (isTrackingServiceRecording())
        {
            trackingService!!.finishSession()
            val lToast = Toast.makeText(this, resources.getString(R.string.info_title) + DialogUtils.getLineSeparator() + resources.getString(R.string.info_tracking_stopped_on_close) + DialogUtils.getLineSeparator() + resources.getString(R.string.info_track_saved), Toast.LENGTH_LONG)
            lToast.setGravity(Gravity.CENTER, 0, 0)
            lToast.show()
        }
        unregisterTrackingReceivers()
        if (routeGuidanceActive)
        {
            val lToast = Toast.makeText(this, resources.getString(R.string.info_title) + DialogUtils.getLineSeparator() + resources.getString(R.string.info_route_creation_cancelled), Toast.LENGTH_LONG)
            lToast.setGravity(Gravity.CENTER, 0, 0)
            lToast.show()
        }
        if (routeGuidanceRunning)
        {
            val lToast = Toast.makeText(this, resources.getString(R.string.info_title) + DialogUtils.getLineSeparator() + resources.getString(R.string.info_route_edit_cancelled), Toast.LENGTH_LONG)
            lToast.setGravity(Gravity.CENTER, 0, 0)
            lToast.show()
        }
    }

    // Stores the map and puts everything on it: the parent list's coordinates, the waypoint, the
    // saved track and any route named in the intent. It then sets the tap, marker and camera
    // listeners. mMapInitialized turns true only after the listeners are set, so earlier fixes and
    // sensor readings leave the camera alone. A recording handed in opens CautionDialog.
    override fun onMapReady(pGoogleMap: GoogleMap)
    {
        if (!(hasSavedRecord))
        {
            val lToast = Toast.makeText(this, R.string.info_map_hint, Toast.LENGTH_SHORT)
            lToast.setGravity(Gravity.CENTER, 0, 0)
            lToast.show()
        }
        mMap = pGoogleMap
        pGoogleMap.clear()
        mMap.isIndoorEnabled = false
        mMap.isBuildingsEnabled = false
        // Zoom bounds for the zoom buttons.
        maxZoom = mMap.maxZoomLevel
        minZoom = mMap.minZoomLevel
        if (!(SettingsHelper.hasLocationPermission()))
        {
            // Request code 1: a grant turns on the my-location layer in
            // onRequestPermissionsResult.
            SettingsHelper.requestLocationPermission(this, 1)
        }
        else
        {
            mMap.isMyLocationEnabled = true
        }

        val lParent = mParentCoordinatesList
        if ((lParent != null) && (lParent.mCoordinates != null) && (mParentCoordinatesList!!.getCount() > 1))
        {
            val lSize = mParentCoordinatesList!!.mCoordinates!!.size
            for (lIndex in 0 until lSize)
            {
                // Entry 0 gets no marker, and neither does an entry at the waypoint's place, which
                // gets the red waypoint marker below.
                if (lIndex > 0)
                {
                    val lWaypoint = currentWaypoint
                    if ((lWaypoint != null) && lWaypoint.isSamePlace(mParentCoordinatesList!!.mCoordinates!![lIndex]))
                    {
                        continue
                    }
                    val lLatLng = LatLng(mParentCoordinatesList!!.mCoordinates!![lIndex].getLatitude(), mParentCoordinatesList!!.mCoordinates!![lIndex].getLongitude())
                    // Hue 120 is green; the snippet shows both coordinates joined by the path
                    // separator string.
                    val lMarker: Marker = mMap.addMarker(MarkerOptions().position(lLatLng).title(mParentCoordinatesList!!.mCoordinates!![lIndex].getPointName()).icon(BitmapDescriptorFactory.defaultMarker(120f)).snippet(DistanceUtils.formatCoordinate(true, lLatLng.latitude, false) + resources.getString(R.string.path_separator) + DistanceUtils.formatCoordinate(false, lLatLng.longitude, true)))!!
                    lMarker.tag = resources.getString(R.string.marker_tag_coordinate)
                    lMarker.showInfoWindow()
                }
            }
        }

        if (currentWaypoint != null)
        {
            // The red marker (hue 0) is skipped only when the waypoint is the current position and
            // the my-location layer already shows it.
            if (!(mMap.isMyLocationEnabled && currentWaypoint!!.isCurrent()))
            {
                val lLatLng = LatLng(currentWaypoint!!.getLatitude(), currentWaypoint!!.getLongitude())
                val lMarker: Marker = mMap.addMarker(MarkerOptions().position(lLatLng).title(currentWaypoint!!.getPointName()).icon(BitmapDescriptorFactory.defaultMarker(0f)).snippet(DistanceUtils.formatCoordinate(true, lLatLng.latitude, false) + resources.getString(R.string.path_separator) + DistanceUtils.formatCoordinate(false, lLatLng.longitude, true)))!!
                lMarker.tag = resources.getString(R.string.marker_tag_target)
                lMarker.showInfoWindow()
                followCamera = true
                setRotationMode(R.string.rotation_needle)
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(buildCameraPosition(lLatLng)))
            }
        }
        updateSavedTrackingViews()
        drawSavedTrackingRoute()

        // A tap adds a plain point when no route is being made, edited or shown, and adds a route
        // point while one is being made or edited; while a saved route is only shown, taps do
        // nothing.
        mMap.setOnMapClickListener { pTapLocation ->
            if (!routeGuidanceActive && !routeSaved && !routeGuidanceRunning)
            {
                addTapPoint(pTapLocation)
            }
            else if (routeGuidanceActive || routeGuidanceRunning)
            {
                addRoutePointAt(pTapLocation)
            }
        }
        // Long presses act exactly like taps.
        mMap.setOnMapLongClickListener { pLongPushLocation ->
            if (!routeGuidanceActive && !routeSaved && !routeGuidanceRunning)
            {
                addTapPoint(pLongPushLocation)
            }
            else if (routeGuidanceActive || routeGuidanceRunning)
            {
                addRoutePointAt(pLongPushLocation)
            }
        }
        // Marker clicks need a network connection. They centre on the marker, then either reopen a
        // tapped point or open the name dialog for the route point whose number equals the marker
        // tag. Returning false keeps the map's default click handling, which opens the info
        // window.
        mMap.setOnMarkerClickListener { pMarker ->
            if (DialogUtils.isNetworkConnected())
            {
                followCamera = true
                moveCameraTo(pMarker.position, 2)
                if (pMarker.tag == resources.getString(R.string.marker_tag_tapped))
                {
                    recognizeMarker = pMarker
                    createPointAt(false, pMarker.position)
                }
                else if ((mRouteGuidanceLatLngs != null) && (routeNames != null) && (mRouteGuidancePointNumbers != null) &&
                    (mRouteGuidanceLatLngs!!.size == routeNames!!.size) && (routeNames!!.size == mRouteGuidancePointNumbers!!.size))
                {
                    var lLatLng: LatLng? = null
                    var lPointNumber = -1
                    var lIndex = 0
                    while (lIndex < mRouteGuidancePointNumbers!!.size)
                    {
                        // Tags are point numbers as strings; deleted slots hold -1 and their
                        // markers are gone, so only live points match.
                        if (pMarker.tag == mRouteGuidancePointNumbers!![lIndex].toString())
                        {
                            lPointNumber = mRouteGuidancePointNumbers!![lIndex]
                            lLatLng = mRouteGuidanceLatLngs!![lIndex]
                            lIndex = mRouteGuidancePointNumbers!!.size
                        }
                        lIndex++
                    }
                    if ((lPointNumber >= 0) && (lLatLng != null))
                    {
                        RoutePointNameDialog(this, null, lLatLng, routeGuidanceRunning, lPointNumber, "", guidanceLastIndex, routeNames, mRouteGuidancePointNumbers, this)
                    }
                }
            }
            else
            {
                DialogUtils.showMessage(this, resources.getString(R.string.CM_ERR_0300))
            }
            false
        }
        mMap.setOnCameraMoveStartedListener { pReason ->
            // Reason 1: moved by a user gesture
            if (pReason == 1)
            {
                followCamera = true
                cameraMoving = true
                // A gesture may include a pinch zoom, so the idle listener copies the zoom; a move
                // made by code keeps zoomLevel.
                zoomPending = true
            }
            else
            {
                zoomPending = false
            }
        }
        // Camera idle clears every pending move state, which lets deferred and lower-priority
        // moves through, and turns mBearing to the map's bearing.
        mMap.setOnCameraIdleListener {
            if (zoomPending)
            {
                zoomLevel = mMap.cameraPosition.zoom
            }
            zoomPending = false
            cameraMoving = false
            cameraTargetPending = false
            mBearing.setAngle(mMap.cameraPosition.bearing)
            mBearing.invalidate()
        }
        mMapInitialized = true
        // A recording handed in asks the user through CautionDialog; cancelling it calls
        // onCancelCautionLoggingMap.
        if (trackingRecord != null)
        {
            hasSavedRecord = true
            CautionDialog(this, true, this)
        }
        // Routes named in the intent load now that markers can be added: show mode draws the saved
        // route and forgets the path, while edit mode opens the route for editing and keeps the
        // path for saving.
        if (!(firstLoad))
        {
            if (routeSaved)
            {
                routeGuidanceRecord = RecordStore.readRoute(File(routePath), false)
                clearRouteGuidance(false)
                showRouteFromGuidance()
                routePath = ""
            }
            if (routeGuidanceRunning)
            {
                val lRecord: RouteReport? = RecordStore.readRoute(File(routePath), false)
                if (lRecord != null)
                {
                    showRouteGuidance(routePath, routeTitle, lRecord)
                }
            }
            firstLoad = true
        }
    }

    // Sensors and location stop while the screen is not in front; both fields are then null, so
    // onResume starts them again.
    override fun onPause()
    {
        super.onPause()
        if ((adHelper != null) && adConfig.isAdEnabled())
        {
            adHelper!!.onLifecycleEvent(this, 2)
        }
        if (sensorManager != null)
        {
            sensorManager!!.unregisterListener(this)
            sensorManager = null
        }
        restartLocation("")
    }

    override fun onRequestPermissionsResult(pRequestCode: Int, pPermissions: Array<String>, pGrantResults: IntArray)
    {
        // Request code 1 comes from onMapReady and enables the my-location layer; code 2 comes
        // from requestLocation and restarts it. Any denied entry shows a denial toast instead; an
        // empty result counts as granted.
        if (pRequestCode != 1)
        {
            if (pRequestCode != 2)
            {
                // Code 3, from the tracking start menu, and any other code go to the superclass
                // without a toast.
                super.onRequestPermissionsResult(pRequestCode, pPermissions, pGrantResults)
                return
            }
            var lGranted = 1
            for (lResult in pGrantResults)
            {
                if (lResult != PackageManager.PERMISSION_GRANTED)
                {
                    lGranted = 0
                }
            }
            if (lGranted == 1)
            {
                requestLocation("")
                return
            }
        }
        else
        {
            var lGranted = 1
            for (lResult in pGrantResults)
            {
                if (lResult != PackageManager.PERMISSION_GRANTED)
                {
                    lGranted = 0
                }
            }
            if (lGranted == 1)
            {
                if (mMapInitialized)
                {
                    mMap.isMyLocationEnabled = true
                }
                return
            }
        }
        val lToast = Toast.makeText(this, resources.getString(R.string.error_location_permission_denied), Toast.LENGTH_LONG)
        lToast.setGravity(Gravity.CENTER, 0, 0)
        lToast.show()
    }

    // Starts and binds TrackingService when none is held; because it is also started, the service
    // keeps running after an unbind. Views are bound again, the click listeners set, and location
    // restarted if onPause stopped it.
    override fun onResume()
    {
        super.onResume()
        if (trackingService == null)
        {
            val lIntent = Intent(this, TrackingService::class.java)
            lIntent.putExtra(resources.getString(R.string.maps_activity_name), "MapsActivity")
            startService(lIntent)
            bindService(lIntent, serviceConnection, BIND_AUTO_CREATE)
        }
        bindViews()
        findViewById<View>(R.id.MAPS_ImageView_Search).setOnClickListener(this)
        findViewById<View>(R.id.MAPS_ImageView_Bearing).setOnClickListener(this)
        findViewById<View>(R.id.MAPS_ImageView_Location).setOnClickListener(this)
        findViewById<View>(R.id.MAPS_ImageView_Tracking).setOnClickListener(this)
        findViewById<View>(R.id.MAPS_ImageView_Route).setOnClickListener(this)
        findViewById<View>(R.id.MAPS_ImageView_ZoomIn).setOnClickListener(this)
        findViewById<View>(R.id.MAPS_ImageView_ZoomOut).setOnClickListener(this)
        if ((adHelper != null) && adConfig.isAdEnabled())
        {
            adHelper!!.onLifecycleEvent(this, 1)
        }
        if (locationManager == null)
        {
            requestLocation("")
        }
    }

    // Turns each magnetic or accelerometer reading into a filtered azimuth and a needle bearing,
    // and in ring mode turns the map. Unreliable readings are dropped, and nothing is computed
    // unless both sensors exist.
    override fun onSensorChanged(pSensorEvent: SensorEvent)
    {
        if (pSensorEvent.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE)
        {
            return
        }
        when (pSensorEvent.sensor.type)
        {
            Sensor.TYPE_MAGNETIC_FIELD ->
            {
                System.arraycopy(pSensorEvent.values, 0, magneticValues, 0, magneticValues.size)
            }
            Sensor.TYPE_ACCELEROMETER ->
            {
                System.arraycopy(pSensorEvent.values, 0, accelerometerValues, 0, accelerometerValues.size)
            }
        }
        if (hasMagneticSensor && hasAccelerometer)
        {
            // lGravity is the accelerometerValues array itself, so the fallback values are stored
            // there until a real reading replaces them.
            val lGravity = accelerometerValues
            // Fallback gravity when no accelerometer reading has arrived yet
            if ((lGravity[0] == 0f) && (lGravity[1] == 0f) && (lGravity[2] == 0f))
            {
                lGravity[0] = 0f
                lGravity[1] = 9.9f
                lGravity[2] = 1.2f
            }
            SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, lGravity, magneticValues)
            // AXIS_X and AXIS_Z remap for a device held upright.
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix)
            SensorManager.getOrientation(remappedMatrix, orientationAngles)
            val lPrevious = smoothedAzimuth
            // A reading across the -pi/+pi wrap (a heading near south) is taken on the previous
            // value's side, so the filter turns the short way past south, not through north.
            orientationAngles[0] = DistanceUtils.angleNear(orientationAngles[0], lPrevious)
            // The formula expands to 0.09 of the new reading plus 0.91 of the previous value.
            // Example: starting from 0, a steady reading of 1.0 rad gives 0.09, then 0.1719.
            azimuth = (orientationAngles[0] * 0.1f + lPrevious * 0.9f) * 0.9f + lPrevious * 0.1f
            // The result is brought back into -pi..pi, the range of the readings.
            azimuth = DistanceUtils.angleNear(azimuth, 0f)
            smoothedAzimuth = azimuth
            val lDirectionKey = resources.getString(R.string.setting_direction_key)
            if (SettingsHelper.getIntSetting(lDirectionKey) == resources.getInteger(R.integer.direction_use_sensor))
            {
                // Converts radians to degrees; % keeps the sign, so -1.5708 rad gives -90.
                needleBearing = (azimuth.toDouble() * 180.0 / Math.PI).toFloat() % 360
            }
            else
            {
                // Any other value of the direction setting is taken as a fixed bearing in degrees.
                needleBearing = SettingsHelper.getIntSetting(resources.getString(R.string.setting_direction_key)).toFloat()
            }
            azimuthReady = true
            if ((currentLatLng != null) && mMapInitialized)
            {
                // Only ring mode turns the map. Without following, the camera recentres on the
                // position; with following, it keeps its target when no move is running. Both are
                // source 0 moves.
                if (rotationMode == resources.getString(R.string.rotation_ring).toInt())
                {
                    if (!(followCamera))
                    {
                        moveCameraTo(null, 0)
                    }
                    else if (!(cameraMoving))
                    {
                        moveCameraTo(mMap.cameraPosition.target, 0)
                    }
                    mBearing.setAngle(needleBearing)
                    mBearing.invalidate()
                }
            }
        }
    }

    // After a cancel, the map hint toast can show again on a later onMapReady.
    override fun onCancelCautionLoggingMap()
    {
        hasSavedRecord = false
    }

    // Runs a move that moveCameraTo deferred for 500 ms. It clears delayedMovePending and moves
    // only for a source 2 request, or while no explicit target is settling, so a deferred fix
    // yields to a search or tap. A missing source extra counts as 1, and a null position lets
    // buildCameraPosition choose the target.
    fun moveCameraDelayed(pIntent: Intent?)
    {
        delayedMovePending = false
        if (pIntent != null)
        {
            val lKey = resources.getString(R.string.extra_lat_lng)
            val lLatLng = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) pIntent.getParcelableExtra(lKey, LatLng::class.java) else pIntent.getParcelableExtra<LatLng>(lKey)
            if ((pIntent.getIntExtra(resources.getString(R.string.extra_move_source), 1) == 2) || !(cameraTargetPending))
            {
                cameraMoving = true
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(buildCameraPosition(lLatLng)))
            }
        }
    }

    // Handles the tracking menu. 1 starts a recording after the permission check (request code 3)
    // and a check that gps, fused or network is enabled, opening the location settings otherwise.
    // 2 opens the stop menu, 3 and 5 open the track list in two modes, and 4 hides the saved
    // track.
    override fun onTrackingMenuSelected(pIndex: Int, pData: ArrayList<*>?)
    {
        when (pIndex)
        {
            1 ->
            {
                if (!(SettingsHelper.hasLocationPermission()))
                {
                    SettingsHelper.requestLocationPermission(this, 3)
                }
                else
                {
                    if (!((getSystemService(LOCATION_SERVICE) as LocationManager).isProviderEnabled("gps")) &&
                        !((getSystemService(LOCATION_SERVICE) as LocationManager).isProviderEnabled("fused")) &&
                        !((getSystemService(LOCATION_SERVICE) as LocationManager).isProviderEnabled("network")))
                    {
                        val lToast = Toast.makeText(this, resources.getString(R.string.error_location_off), Toast.LENGTH_LONG)
                        lToast.setGravity(Gravity.CENTER, 0, 0)
                        lToast.show()
                        startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
                        return
                    }
                    TrackingTitleDialog(this, pData, true, true, null, this)
                }
            }
            2 ->
            {
                TrackingStopMenuDialog(this, pData, this)
            }
            3 ->
            {
                TrackingListDialog(this, pData, true, false, isTrackingServiceRecording(), serializeSavedTracking(), this)
            }
            4 ->
            {
                clearSavedTracking()
            }
            5 ->
            {
                TrackingListDialog(this, pData, true, true, false, serializeSavedTracking(), this)
            }
        }
    }

    // pIsUpdate reopens the data dialog for a track, or the options for a route. Otherwise it
    // starts an export: the list and path are kept in pendingList and pendingPath, and a
    // create-document picker opens with the export file name as the suggested title. Its result
    // goes to trackDocumentLauncher or routeDocumentLauncher.
    override fun onTracking(pPath: String, pPoints: ArrayList<*>?, pIsTracking: Boolean, pIsUpdate: Boolean)
    {
        if (pIsUpdate)
        {
            if (pIsTracking)
            {
                TrackingDataDialog(this, pPoints, pPath, this)
            }
            else
            {
                RouteGuidanceOptionDialog(this, pPoints, pPath, this)
            }
        }
        else
        {
            pendingList = pPoints
            pendingPath = pPath
            val lIntent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            lIntent.addCategory(Intent.CATEGORY_OPENABLE)
            lIntent.type = "*/*"
            val lLauncher: ActivityResultLauncher<Intent>
            if (pIsTracking)
            {
                lIntent.putExtra(Intent.EXTRA_TITLE, resources.getString(R.string.file_name_export_track))
                lLauncher = trackDocumentLauncher
            }
            else
            {
                lIntent.putExtra(Intent.EXTRA_TITLE, resources.getString(R.string.file_name_export_route))
                lLauncher = routeDocumentLauncher
            }
            lLauncher.launch(lIntent)
        }
    }

    // Handles the route menu. 1 asks for the title of a new route, 2 and 6 finish and save the
    // route being built, 3 and 5 open the route list for showing or for saving, and 4 hides the
    // shown route and forgets its record.
    override fun onRouteMenuSelected(pIndex: Int, pData: ArrayList<*>?)
    {
        when (pIndex)
        {
            1 ->
            {
                RouteTitleDialog(this, pData, null, this)
            }
            2, 6 ->
            {
                resetRouteGuidance()
            }
            3 ->
            {
                RouteListDialog(this, pData, false, serializeRouteGuidance(), this)
            }
            4 ->
            {
                clearRouteGuidance(true)
            }
            5 ->
            {
                RouteListDialog(this, pData, true, serializeRouteGuidance(), this)
            }
        }
    }

    // Handles the tracking title result. With no path, pRedraw may reopen the tracking options;
    // otherwise the recording starts with pTitle and its session becomes nowTrackingRecord. With a
    // path, pRedraw reopens the data dialog; otherwise the track is renamed by saving it with the
    // new title and a fresh timestamp, deleting the old file and reopening the list.
    override fun onTrackingTitleSet(pPoints: ArrayList<*>?, pRedraw: Boolean, pTitle: String, pPath: String?)
    {
        if (pPath == null)
        {
            if (pRedraw)
            {
                // A result of 100 from RecordStore.dialogMode suppresses reopening the tracking menu.
                if (RecordStore.dialogMode(pPoints) != 100)
                {
                    TrackingOptionsDialog(this, pPoints, true, trackingService?.isStarted() ?: false, false, this)
                }
            }
            else
            {
                startNowTracking(pTitle)
                nowTrackingRecord = trackingService!!.getSession()
            }
        }
        else if (pRedraw)
        {
            TrackingDataDialog(this, pPoints, pPath, this)
        }
        else
        {
            val lTrack: Track? = RecordStore.readTrack(File(pPath), false)
            if (lTrack != null)
            {
                lTrack.title = pTitle
                lTrack.timestamp = Calendar.getInstance().timeInMillis
                RecordStore.saveTrack(lTrack, true)
                File(pPath).delete()
                TrackingListDialog(this, pPoints, true, true, false, serializeSavedTracking(), this)
            }
        }
    }

    // Handles a route list result. pDone reopens the list; otherwise, for a non-empty path,
    // pMenuId picks one action: rename (1), show (2), delete and reopen the list (3), share the
    // share copy (4), share the export file (5) or export through the confirm dialog (6).
    override fun onResultsReady(pPoints: ArrayList<*>?, pDone: Boolean, pMenuId: Int, pRouteGuidancePath: String)
    {
        if (pDone)
        {
            RouteListDialog(this, pPoints, true, serializeRouteGuidance(), this)
        }
        else if (pRouteGuidancePath.isNotEmpty())
        {
            when (pMenuId)
            {
                1 ->
                {
                    RouteTitleDialog(this, pPoints, pRouteGuidancePath, this)
                }
                2 ->
                {
                    routeGuidanceRecord = RecordStore.readRoute(File(pRouteGuidancePath), false)
                    clearRouteGuidance(false)
                    showRouteFromGuidance()
                }
                3 ->
                {
                    File(pRouteGuidancePath).delete()
                    val lToast = Toast.makeText(this, resources.getString(R.string.info_route_deleted), Toast.LENGTH_LONG)
                    lToast.setGravity(Gravity.CENTER, 0, 0)
                    lToast.show()
                    RouteListDialog(this, pPoints, true, serializeRouteGuidance(), this)
                }
                4 ->
                {
                    val lRoute: RouteReport? = RecordStore.readRoute(File(pRouteGuidancePath), false)
                    if (lRoute != null)
                    {
                        RecordStore.writeShareCopy(lRoute)
                        // The share copy is read back from the share-route file in filesDir, and
                        // its share info fills the text.
                        val lFile = File(filesDir.toString() + resources.getString(R.string.path_separator) + resources.getString(R.string.file_name_share_route))
                        val lTextRoute: RouteReport? = RecordStore.readRoute(lFile, false)
                        if (lTextRoute != null)
                        {
                            val lList = lTextRoute.getShareInfo()
                            val lUri: Uri = FileProvider.getUriForFile(this, packageName + resources.getString(R.string.file_provider_suffix), lFile)
                            val lIntent = Intent()
                            lIntent.action = Intent.ACTION_SEND
                            lIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            lIntent.setDataAndType(Uri.parse(resources.getString(R.string.share_data_uri)), resources.getString(R.string.share_mime_type))
                            lIntent.putExtra(Intent.EXTRA_SUBJECT, lList[2])
                            // The route share text uses entries 3 and 4, one per line, then a
                            // blank line and entry 5; entry 2 is the subject.
                            lIntent.putExtra(Intent.EXTRA_TEXT, "${lList[3]}${DialogUtils.getLineSeparator()}${lList[4]}${DialogUtils.getLineSeparator()}${DialogUtils.getLineSeparator()}${lList[5]}")
                            lIntent.putExtra(Intent.EXTRA_STREAM, lUri)
                            if (lIntent.resolveActivity(packageManager) != null)
                            {
                                startActivity(Intent.createChooser(lIntent, resources.getString(R.string.share_chooser_title)))
                            }
                            else
                            {
                                Toast.makeText(this, resources.getString(R.string.share_no_app), Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
                5 ->
                {
                    val lRoute: RouteReport? = RecordStore.readRoute(File(pRouteGuidancePath), false)
                    if (lRoute != null)
                    {
                        RecordStore.writeRouteExport(lRoute)
                        Toast.makeText(this, resources.getString(R.string.info_share_notice) + DialogUtils.getLineSeparator() + resources.getString(R.string.info_share_notice_hint), Toast.LENGTH_LONG).show()
                        val lFile = File(filesDir.toString() + resources.getString(R.string.path_separator) + resources.getString(R.string.file_name_export_route))
                        val lList = lRoute.getShareInfo()
                        val lUri: Uri = FileProvider.getUriForFile(this, packageName + resources.getString(R.string.file_provider_suffix), lFile)
                        val lIntent = Intent()
                        lIntent.action = Intent.ACTION_SEND
                        lIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        lIntent.setDataAndType(Uri.parse(resources.getString(R.string.share_data_uri)), resources.getString(R.string.share_mime_type))
                        lIntent.putExtra(Intent.EXTRA_SUBJECT, lList[2])
                        lIntent.putExtra(Intent.EXTRA_TEXT, "${lList[3]}${DialogUtils.getLineSeparator()}${lList[4]}${DialogUtils.getLineSeparator()}${DialogUtils.getLineSeparator()}${lList[5]}")
                        lIntent.putExtra(Intent.EXTRA_STREAM, lUri)
                        if (lIntent.resolveActivity(packageManager) != null)
                        {
                            startActivity(Intent.createChooser(lIntent, resources.getString(R.string.share_chooser_title)))
                        }
                        else
                        {
                            Toast.makeText(this, resources.getString(R.string.share_no_app), Toast.LENGTH_LONG).show()
                        }
                    }
                }
                6 ->
                {
                    ExportConfirmDialog(this, false, pPoints, pRouteGuidancePath, this)
                }
                else ->
                {
                }
            }
        }
    }

    override fun onAccuracyChanged(pSensor: Sensor, pAccuracy: Int)
    {
    }

    // Leaving by back returns the coordinate lists and the rotation setting, together with any
    // running recording, as a cancelled result. Route making or editing is reported as cancelled
    // here and its flags cleared, so onDestroy does not report it twice.
    @Deprecated("Deprecated in Java")
    override fun onBackPressed()
    {
        val lIntent = Intent(this, MainActivity::class.java)
        if (mParentCoordinatesList != null)
        {
            lIntent.putExtra(resources.getString(R.string.extra_distances), mParentCoordinatesList!!.mDistances)
            lIntent.putExtra(resources.getString(R.string.extra_directions), mParentCoordinatesList!!.mDirections)
            lIntent.putExtra(resources.getString(R.string.extra_coordinates), mParentCoordinatesList!!.mCoordinates)
        }
        lIntent.putExtra(resources.getString(R.string.extra_rotation), rotationSetting)
        attachTrackingRecord(lIntent)
        if (routeGuidanceActive)
        {
            val lToast = Toast.makeText(this, resources.getString(R.string.info_route_creation_cancelled), Toast.LENGTH_LONG)
            lToast.setGravity(Gravity.CENTER, 0, 0)
            lToast.show()
            routeGuidanceActive = false
        }
        if (routeGuidanceRunning)
        {
            val lToast = Toast.makeText(this, resources.getString(R.string.info_route_edit_cancelled), Toast.LENGTH_LONG)
            lToast.setGravity(Gravity.CENTER, 0, 0)
            lToast.show()
            routeGuidanceRunning = false
        }
        setResult(RESULT_CANCELED, lIntent)
        finish()
        super.onBackPressed()
    }

    // Passes the low-memory signal on to the map fragment.
    override fun onLowMemory()
    {
        super.onLowMemory()
        mSupportMapFragment.onLowMemory()
    }

    // What the Java helpers call on the activity: GeocodeCallback, MapReceiver and
    // LocationChangeHandler.
    companion object
    {
        // JvmStatic makes each forwarder a static method for Java callers; each one only sets a
        // field or calls the matching member.
        @JvmStatic
        fun setSearchResults(pActivity: MapsActivity, pResults: List<Address>?)
        {
            pActivity.searchResults = pResults
        }

        @JvmStatic
        fun markRecognizeReady(pActivity: MapsActivity)
        {
            pActivity.recognizeReady = true
        }

        @JvmStatic
        fun updateNowTracking(pActivity: MapsActivity)
        {
            pActivity.updateNowTrackingViews()
        }

        @JvmStatic
        fun handleLocationChange(pActivity: MapsActivity, pLocation: Location)
        {
            pActivity.handleLocationUpdate(pLocation)
        }

        @JvmStatic
        fun refreshSavedTracking(pActivity: MapsActivity)
        {
            pActivity.updateSavedTrackingViews()
        }

        @JvmStatic
        fun restartLocationFor(pActivity: MapsActivity, pProvider: String)
        {
            pActivity.restartLocation(pProvider)
        }
    }
}

// The forms ActivityServiceConnection uses on the map screen's tracking members.
internal fun MapsActivity.setTrackingService(pService: TrackingService?) { trackingService = pService }

internal fun MapsActivity.getTrackingService(): TrackingService? = trackingService

internal fun MapsActivity.getTrackingRecord(): Track? = trackingRecord

/**
 * Registers the receivers again and starts tracking with no title; trackingService must be set
 * first.
 */
internal fun MapsActivity.refreshTracking() = startNowTracking()

/**
 * Forgets the recording that was handed in.
 */
internal fun MapsActivity.clearTrackingRecord() { trackingRecord = null }

/**
 * Replaces the recording shown by updateNowTrackingViews; null hides its rows on the next pass.
 */
internal fun MapsActivity.setNowTrackingRecord(pRecord: Track?) { nowTrackingRecord = pRecord }

internal fun MapsActivity.updateNowTracking() = updateNowTrackingViews()
