package com.telbedor.directiondistancemeter

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.view.Gravity
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.dialog.DialogUtils

/**
 * Binds the tracking service to either the main or the maps activity, chosen by mode.
 */
class ActivityServiceConnection : ServiceConnection {
    /**
     * Cast to MainActivity when mode is 0 and to MapsActivity otherwise, so the wrong activity
     * type throws.
     */
    private val activity: AppCompatActivity?
    @JvmField
    val mode: Int

    public override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (mode) {
            0 -> {
                // Connection matches any class name ending in TrackingService, so a fully
                // qualified name is accepted.
                if (name != null && name
                        .getClassName()
                        .endsWith("TrackingService")
                ) {
                    val thisActivity: MainActivity = activity as MainActivity
                    thisActivity.setTrackingService((service as TrackingBinder).getService())
                    // A paused record held by the activity is handed to the new service so the
                    // session continues, then cleared so it is not handed over twice.
                    if (thisActivity.getTrackingRecord() != null && thisActivity.getTrackingRecord()!!
                            .isPaused()
                    ) {
                        thisActivity.getTrackingService()!!.setSession(thisActivity.getTrackingRecord()!!)
                        thisActivity.refreshTracking()
                        thisActivity.clearTrackingRecord()
                    }
                }
            }

            else -> {
                if (name != null && name
                        .getClassName()
                        .endsWith("TrackingService")
                ) {
                    val thisActivity1: MapsActivity = activity as MapsActivity
                    thisActivity1.setTrackingService((service as TrackingBinder).getService())
                    if (thisActivity1.getTrackingRecord() != null && thisActivity1.getTrackingRecord()!!
                            .isPaused()
                    ) {
                        thisActivity1.getTrackingService()!!.setSession(thisActivity1.getTrackingRecord()!!)
                        thisActivity1.refreshTracking()
                        thisActivity1.clearTrackingRecord()
                        // The maps activity also takes the session back from the service to show
                        // the tracking now in progress.
                        thisActivity1.setNowTrackingRecord(thisActivity1.getTrackingService()!!.getSession())
                        thisActivity1.updateNowTracking()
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
                    val thisActivity: MainActivity = activity as MainActivity
                    if (thisActivity.getTrackingService() != null) {
                        // A session still running when the service drops is finished and the user
                        // is told with a centered long toast.
                        if (thisActivity.getTrackingService()!!.isStarted()) {
                            thisActivity.getTrackingService()!!.finishSession()
                            val toast =
                                Toast
                                    .makeText(
                                        thisActivity,
                                        DialogUtils.join(
                                            thisActivity.resources.getString(R.string.app_status_error),
                                            DialogUtils.getLineSeparator(),
                                            thisActivity.resources.getString(R.string.app_status_required),
                                            DialogUtils.getLineSeparator(),
                                            thisActivity.resources.getString(R.string.app_status_close)
                                        ),
                                        Toast.LENGTH_LONG
                                    )
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        }
                        // The reference is cleared even when no session was running, so later
                        // calls see no service.
                        thisActivity.setTrackingService(null)
                    }
                }
            }

            else -> {
                if (name!!
                        .getClassName().endsWith("TrackingService")
                ) {
                    val thisActivity1: MapsActivity = activity as MapsActivity
                    if (thisActivity1.getTrackingService() != null) {
                        if (thisActivity1.getTrackingService()!!.isStarted()) {
                            if (thisActivity1.getTrackingService()!!.isStarted()) {
                                thisActivity1.getTrackingService()!!.finishSession()
                                val toast =
                                    Toast
                                        .makeText(
                                            thisActivity1,
                                            DialogUtils.join(
                                                thisActivity1.resources.getString(R.string.app_status_error),
                                                DialogUtils.getLineSeparator(),
                                                thisActivity1.resources.getString(R.string.app_status_required),
                                                DialogUtils.getLineSeparator(),
                                                thisActivity1.resources.getString(R.string.app_status_close)
                                            ),
                                            Toast.LENGTH_LONG
                                        )
                                toast.setGravity(Gravity.CENTER, 0, 0)
                                toast.show()
                            }
                        }
                        // Cleared as on the main screen, also when no session was running.
                        thisActivity1.setTrackingService(null)
                    }
                }
            }
        }
    }

    constructor(activity: AppCompatActivity?, mode: Int) {
        this.activity = activity
        this.mode = mode
    }
}
