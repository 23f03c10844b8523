/*
 * Binds an activity to the tracking service and keeps the activity's reference to that service in
 * step with the binding. The mode chosen at construction picks the activity type: 0 casts to
 * MainActivity, and any other value casts to MapsActivity, so a mismatched pair fails at the cast
 * on the first callback. On connect, the service taken from the binder is handed to the activity,
 * and a paused tracking record the activity holds is moved into the service as its session. On
 * disconnect, a session still started is finished, an error toast is shown, and the activity's
 * service reference is set to null.
 */
package com.telbedor.directiondistancemeter

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.view.Gravity
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.dialog.DialogUtils

class ActivityServiceConnection : ServiceConnection {
    /**
     * Cast to the concrete activity in each callback, so its type must agree with mode.
     */
    private val activity: AppCompatActivity?
    @JvmField
    val mode: Int

    public override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (mode) {
            0 -> {
                // Only a component whose class name ends in TrackingService is handled; any other
                // binding through this connection does nothing here.
                if (name != null && name
                        .getClassName()
                        .endsWith("TrackingService")
                ) {
                    val mainActivity: MainActivity = activity as MainActivity
                    // The binder must be a TrackingBinder; the service is stored on the activity
                    // before the record check so that the session can be set on it below.
                    mainActivity.setTrackingService((service as TrackingBinder).getService())
                    // A record that exists but is not paused stays with the activity untouched.
                    if (mainActivity.getTrackingRecord() != null && mainActivity.getTrackingRecord()!!
                            .isPaused()
                    ) {
                        // Order matters: the record goes to the service, the screen is refreshed,
                        // and only then is the activity's own copy cleared.
                        mainActivity.getTrackingService()!!.setSession(mainActivity.getTrackingRecord()!!)
                        mainActivity.refreshTracking()
                        mainActivity.clearTrackingRecord()
                    }
                }
            }

            else -> {
                if (name != null && name
                        .getClassName()
                        .endsWith("TrackingService")
                ) {
                    val mapsActivity: MapsActivity = activity as MapsActivity
                    mapsActivity.setTrackingService((service as TrackingBinder).getService())
                    if (mapsActivity.getTrackingRecord() != null && mapsActivity.getTrackingRecord()!!
                            .isPaused()
                    ) {
                        mapsActivity.getTrackingService()!!.setSession(mapsActivity.getTrackingRecord()!!)
                        mapsActivity.refreshTracking()
                        mapsActivity.clearTrackingRecord()
                        // Unlike the main screen, the maps screen then reads the session back from
                        // the service as its now-tracking record and redraws it.
                        mapsActivity.setNowTrackingRecord(mapsActivity.getTrackingService()!!.getSession())
                        mapsActivity.updateNowTracking()
                    }
                }
            }
        }
    }

    public override fun onServiceDisconnected(name: ComponentName?) {
        when (mode) {
            0 -> {
                // Disconnect takes any class name ending in TrackingService, as connect does, and
                // throws if the name is null.
                if (name!!
                        .getClassName().endsWith("TrackingService")
                ) {
                    val mainActivity: MainActivity = activity as MainActivity
                    // A disconnect without a stored service leaves nothing to finish or clear.
                    if (mainActivity.getTrackingService() != null) {
                        if (mainActivity.getTrackingService()!!.isStarted()) {
                            // The session is finished while the reference is still held, since
                            // after the reference is set to null the activity can no longer reach
                            // the service.
                            mainActivity.getTrackingService()!!.finishSession()
                            val toast =
                                Toast
                                    .makeText(
                                        mainActivity,
                                        DialogUtils.join(
                                            mainActivity.resources.getString(R.string.app_status_error),
                                            DialogUtils.getLineSeparator(),
                                            mainActivity.resources.getString(R.string.app_status_required),
                                            DialogUtils.getLineSeparator(),
                                            mainActivity.resources.getString(R.string.app_status_close)
                                        ),
                                        Toast.LENGTH_LONG
                                    )
                            // The three status strings are joined with line separators into one
                            // long toast shown at the screen center.
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        }
                        // Cleared whether or not a session was running, so later calls on the
                        // activity see no service.
                        mainActivity.setTrackingService(null)
                    }
                }
            }

            else -> {
                if (name!!
                        .getClassName().endsWith("TrackingService")
                ) {
                    val mapsActivity: MapsActivity = activity as MapsActivity
                    if (mapsActivity.getTrackingService() != null) {
                        if (mapsActivity.getTrackingService()!!.isStarted()) {
                            if (mapsActivity.getTrackingService()!!.isStarted()) {
                                mapsActivity.getTrackingService()!!.finishSession()
                                val toast =
                                    Toast
                                        .makeText(
                                            mapsActivity,
                                            DialogUtils.join(
                                                mapsActivity.resources.getString(R.string.app_status_error),
                                                DialogUtils.getLineSeparator(),
                                                mapsActivity.resources.getString(R.string.app_status_required),
                                                DialogUtils.getLineSeparator(),
                                                mapsActivity.resources.getString(R.string.app_status_close)
                                            ),
                                            Toast.LENGTH_LONG
                                        )
                                toast.setGravity(Gravity.CENTER, 0, 0)
                                toast.show()
                            }
                        }
                        // Cleared as on the main screen, also when no session was running.
                        mapsActivity.setTrackingService(null)
                    }
                }
            }
        }
    }

    /**
     * Both values are stored as given; nothing checks here that mode matches the activity type,
     * which is only tested by the casts in the callbacks.
     */
    constructor(activity: AppCompatActivity?, mode: Int) {
        this.activity = activity
        this.mode = mode
    }
}
