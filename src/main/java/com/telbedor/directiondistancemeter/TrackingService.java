/*
 * Runs location tracking as a bound service that records fixes into a Track. onCreate prepares the
 * fix lists, a LocationFilter and a one-second high-accuracy LocationRequest. startTracking clears
 * the lists, goes foreground with a notification on API 26 and later, and checks location
 * settings; on success LocationRequestStarter registers LocationUpdateCallback, which feeds fixes
 * to processLocation while started. processLocation sorts each fix into one of five lists and adds
 * accepted ones to the session, broadcasting locally. finishSession saves and returns a copy of
 * the session and stops updates; unbinding calls it and stops the service.
 */
package com.telbedor.directiondistancemeter;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import app.dialog.AppContext;
import app.dialog.DialogUtils;
import app.dialog.RecordStore;
import app.dialog.LocationFilter;
import app.dialog.NotificationChannelHelper;
import app.dialog.Track;

public final class TrackingService extends Service {
    /**
     * Resources and notifications go through the application-wide context from AppContext, taken
     * at construction rather than from the service itself.
     */
    private final Context context;
    private final TrackingBinder binder;

    private Intent lastIntent;
    private boolean started;
    /**
     * Fixes that passed every check and the filter; the other four lists hold rejected fixes by
     * reason, and startTracking is the only place all five are cleared.
     */
    private ArrayList locationList;
    /**
     * Fixes more than 1000 ms old on arrival.
     */
    private ArrayList oldLocationList;
    /**
     * Fixes reporting an accuracy of zero or less.
     */
    private ArrayList noAccuracyLocationList;
    /**
     * Fixes with an accuracy radius above 100 m.
     */
    private ArrayList inaccurateLocationList;
    private LocationFilter trackingFilter;
    /**
     * Fixes lying more than 60 m from the filter's smoothed position.
     */
    private ArrayList trackingFilterNgLocationList;
    /**
     * Speed of the last accepted fix, fed to the filter on the next fix; zero is replaced by 3.0
     * there.
     */
    private float lastSpeed;
    /**
     * elapsedRealtime in ms at the last startTracking; filter times are measured from it.
     */
    private long startElapsedTime;
    private Track session;
    /**
     * Set by pause and cleared by startTracking; while true, accepted fixes skip the session and
     * finishSession does not save it.
     */
    private boolean paused;

    private FusedLocationProviderClient fusedLocationClient;  // Provide access to location APIs
    private LocationRequest locationRequest;                  // Parameters for location update requests.
    private LocationSettingsRequest locationSettingsRequest;  // Location settings checked before requesting updates.
    private LocationUpdateCallback locationCallback;          // Location update callback implementation.
    private SettingsClient settingsClient;                    // Provide access to location settings APIs
    /**
     * Set true as soon as the settings check is issued; cleared by onRemovalComplete or by an
     * unfixable-settings failure, and stopLocationUpdates only removes updates while it is true.
     */
    private boolean settingsPending;                          // indicates whether location updates may have been requested.
    private boolean isTracking;                               // indicates whether the location is being requested.
    private int updateCount;                                  // Number of location results received.
    /**
     * Value updateCount is reset to whenever startTracking registers for updates.
     */
    public static final int INITIAL_COUNT = 0;

    public TrackingService() {
        context = AppContext.getContext();
        binder = new TrackingBinder(this);
    }

    /**
     * Classifies one fix, checking age, then missing accuracy, then poor accuracy, then the
     * filter's verdict; only a fix passing all four reaches locationList and the session.
     */
    private void processLocation(Location pLocation) {
        float tAccuracy = pLocation.getAccuracy();
        // Age in ms is the current elapsedRealtime minus the fix's own elapsed time; for example,
        // now 50000 ms and a fix at 48500000000 ns give 50000 - 48500 = 1500, so the fix is filed
        // as old.
        long tElapsedTime = SystemClock.elapsedRealtime() - pLocation.getElapsedRealtimeNanos() / 1000000;
        ArrayList tLocationList;
        if (tElapsedTime > 1000) {
            tLocationList = oldLocationList;
        } else if (tAccuracy <= 0.0f) {
            tLocationList = noAccuracyLocationList;
        } else if (tAccuracy > 100.0f) {
            tLocationList = inaccurateLocationList;
        } else {
            float tSpeed = lastSpeed;

            if (lastSpeed == 0.0f) {
                // A standing start would give the filter zero speed, so 3.0 is used until a moving
                // fix has been accepted.
                tSpeed = 3.0f;
            }

            // The same variable now holds the fix time relative to startTracking, in ms, as the
            // filter's time input.
            tElapsedTime = pLocation.getElapsedRealtimeNanos() / 1000000 - startElapsedTime;
            trackingFilter.update(pLocation.getLatitude(), pLocation.getLongitude(), tAccuracy, tElapsedTime, tSpeed);

            double tLatitude = trackingFilter.getLatitude();
            double tLongitude = trackingFilter.getLongitude();
            // A bare Location holds the smoothed coordinates only so that distanceTo can measure
            // the gap to the raw fix in meters.
            Location tFiltered = new Location("");
            tFiltered.setLatitude(tLatitude);
            tFiltered.setLongitude(tLongitude);

            float tDistance = tFiltered.distanceTo(pLocation);
            if (tDistance > 60.0f) {
                // The filter's accuracy value is raised by one per rejection and set to 0 on each
                // acceptance; once it reads above 3, which is the fourth rejection in a row, a
                // fresh filter replaces it.
                trackingFilter.setAccuracy(trackingFilter.getAccuracy() + 1);
                if (trackingFilter.getAccuracy() > 3) {
                    trackingFilter = new LocationFilter();
                }

                tLocationList = trackingFilterNgLocationList;
            } else {
                // Acceptance resets the rejection value, so only consecutive rejections lead to a
                // filter reset.
                trackingFilter.setAccuracy(0);
                lastSpeed = pLocation.getSpeed();
                locationList.add(pLocation);
                // Accepted fixes still reach locationList while paused or without a session; only
                // the session and the broadcasts are skipped.
                if (session != null && ! paused) {
                    long tSessionDuration = session.getEndTime() - session.getStartTime();
                    // Fixes are added while the session's duration is more than 10000 below the
                    // tracking_interval value; for an interval of 60000, a session lasting 49999
                    // still grows and one lasting 50000 is finished.
                    if (tSessionDuration < context.getResources().getInteger(R.integer.tracking_interval) - 10000) {
                        session.addLocation(pLocation);

                        // Each added fix triggers a local broadcast so listeners in the app can
                        // refresh.
                        Intent tIntent = new Intent(context.getResources().getString(R.string.tracking_receiver_action));
                        LocalBroadcastManager
                                .getInstance(getApplication())
                                .sendBroadcast((tIntent));
                    } else {
                        // The finish broadcast goes out before finishSession clears the session
                        // and stops updates.
                        Intent tIntent = new Intent(context.getResources().getString(R.string.action_finish_session));
                        LocalBroadcastManager
                                .getInstance(getApplication())
                                .sendBroadcast((tIntent));

                        finishSession();
                    }
                }

                // Returns here so an accepted fix is not also appended to a rejection list below.
                return;
            }
        }

        tLocationList.add(pLocation);
    }

    /**
     * Does nothing unless tracking; updates are removed only while a request may be registered,
     * and the foreground state is dropped only on the API levels where startTracking entered it.
     */
    private void stopLocationUpdates() {
        if (isTracking) {
            if (settingsPending) {
                fusedLocationClient.removeLocationUpdates(locationCallback)
                        .addOnCompleteListener(tTask -> onRemovalComplete(this, tTask));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }

            // Cleared at once, without waiting for removal, so a later startTracking can register
            // again.
            isTracking = false;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public Track getSession() {
        return session;
    }

    /**
     * The service and the session are both flagged, and startTracking clears both flags again.
     */
    public void pause() {
        paused = true;
        if (session != null) {
            session.setPaused(true);
        }
    }

    /**
     * A session set here is resumed by the next startTracking instead of a new one being created.
     */
    public void setSession(Track pTrack) {
        session = pTrack;
    }

    /**
     * Registration and foreground setup happen only on the first call while not tracking; the
     * session handling after that block runs on every call, so calling again resumes a session
     * without re-registering.
     */
    public void startTracking(String pFileName) {
        if (! isTracking) {       // Requests location updates only if not already registered
            isTracking = true;
            startElapsedTime = SystemClock.elapsedRealtime();
            locationList.clear();
            oldLocationList.clear();
            noAccuracyLocationList.clear();
            inaccurateLocationList.clear();
            // Clearing all five lists means each recording's classification starts from empty
            // lists.
            trackingFilterNgLocationList.clear();
            // A new recording starts with a new filter, which holds no position of the last one.
            trackingFilter = new LocationFilter();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent tIntent = new Intent(Intent.ACTION_MAIN);
                tIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // lastIntent is the intent from the latest onStartCommand; only the exact extra
                // value "MapsActivity" makes the notification reopen MapsActivity, and null, empty
                // or any other value, or no intent at all, opens MainActivity.
                if (lastIntent != null) {
                    String tName = lastIntent
                            .getStringExtra(context.getResources().getString(R.string.maps_activity_name));
                    if (tName == null || tName.length() == 0 || ! tName.equals("MapsActivity")) {
                        tIntent.setClassName(getApplicationContext().getPackageName(),
                                MainActivity.class.getName());
                    } else {
                        tIntent.setClassName(getApplicationContext().getPackageName(),
                                MapsActivity.class.getName());
                    }
                } else {
                    tIntent.setClassName(getApplicationContext().getPackageName(),
                            MainActivity.class.getName());
                }

                // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with request code 0 to
                // this target, and FLAG_IMMUTABLE is required for PendingIntents on API 31 and
                // later.
                PendingIntent tPendingIntent = PendingIntent.getActivity(context, 0,
                        tIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                NotificationCompat.Builder tBuilder =
                        new NotificationCompat.Builder(context, context.getResources()
                                .getString(R.string.channel_id_default));
                tBuilder.setContentTitle(context.getResources().getString(R.string.notification_tracking));
                tBuilder.setSmallIcon(R.drawable.ic_launcher_round);
                // ContextCompat.getColor is used from API 23, with the older Resources.getColor
                // below it.
                tBuilder.setColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        ContextCompat.getColor(context, R.color.notification_color) : context.getResources().getColor(R.color.notification_color));
                tBuilder.setOngoing(true);
                tBuilder.setContentIntent(tPendingIntent);
                tBuilder.setWhen(System.currentTimeMillis());
                NotificationCompat.BigTextStyle tStyle = new NotificationCompat.BigTextStyle(tBuilder);
                String tLocalizedString = context.getResources().getString(R.string.notification_logging_text01);
                String tAppName = context.getResources().getString(R.string.display_app_name);
                // Replaces the literal placeholder %1 with the app name, matching case exactly.
                tLocalizedString = kotlin.text.StringsKt.replace(tLocalizedString, "%1", tAppName, false);
                tStyle.bigText(tLocalizedString
                        + DialogUtils.getLineSeparator()
                        + context.getResources().getString(R.string.notification_logging_text02));

                Notification tNotification = tStyle.build();
                // Notification id 1 identifies the ongoing notification that stopForeground(true)
                // later removes.
                startForeground(1, tNotification);
            }

            // Begin by checking if the device has the necessary location settings.
            Task<LocationSettingsResponse> locationSettingsResponseTask =
                    settingsClient.checkLocationSettings(locationSettingsRequest);
            LocationRequestStarter tStarter = new LocationRequestStarter(this);
            locationSettingsResponseTask.addOnSuccessListener(tResponse -> tStarter.invoke(tResponse));
            locationSettingsResponseTask.addOnFailureListener(tException -> onSettingsFailure(this, tException));
            // Set before the check completes, because updates may be registered by the success
            // listener at any later point.
            settingsPending = true;

            updateCount = INITIAL_COUNT;
        }

        // Create a new session if there is none;
        // else just continue the previous session.
        if (session == null) {
            // A null or empty file name falls back to the tracking_data resource string as the
            // track name.
            session = pFileName == null ?
                    new Track(context.getResources().getString(R.string.tracking_data))
                    :
                    pFileName.length() == 0 ?
                            new Track(context.getResources().getString(R.string.tracking_data))
                            :
                            new Track(pFileName);
        } else {
            // An existing session, such as one paused or passed to setSession, continues with its
            // paused flag cleared.
            session.setPaused(false);
        }

        // pause() sets this flag too, and a paused service neither adds fixes nor saves the track:
        // starting again clears it, as it clears the session's own flag above.
        paused = false;
        // From here LocationUpdateCallback forwards fixes to processLocation.
        started = true;
    }

    /**
     * Returns a copy of the session, or null if tracking was not started or had no session. The
     * track is saved only when not paused and its time offsets are not empty. Location updates are
     * stopped even when nothing was started.
     */
    public Track finishSession() {
        Track tReturnValue = null;
        if (started) {
            started = false;
            if (session != null) {
                if ((! paused) && (!session.getTimeOffsets().isEmpty())) {
                    RecordStore.saveTrack(session, true);
                }
                // The copy is returned because the field is cleared next, so the following
                // startTracking begins a new Track.
                tReturnValue = session.clone();
                session = null;
            }
        }

        if (isTracking) {
            stopLocationUpdates();
        }

        return tReturnValue;
    }

    @Override
    public IBinder onBind(Intent pIntent) {
        // Every bind receives the same binder, created in the constructor.
        return binder;
    }

    @Override
    public void onCreate() {
        isTracking = false;
        // Lists and filter are created here, so startTracking relies on onCreate having run first.
        locationList = new ArrayList();
        oldLocationList = new ArrayList();
        noAccuracyLocationList = new ArrayList();
        inaccurateLocationList = new ArrayList();
        trackingFilterNgLocationList = new ArrayList();
        trackingFilter = new LocationFilter();
        started = false;
        // The tracking notification posts to channel_id_default, which must exist before
        // startForeground on API 26 and later.
        NotificationChannelHelper.INSTANCE.createSilentChannel(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationUpdateCallback(this);

        // Create the location request to start receiving updates
        locationRequest = new LocationRequest.Builder(1000L)
                .setMinUpdateIntervalMillis(1000L)
                .setPriority(com.google.android.gms.location.LocationRequest
                        .PRIORITY_HIGH_ACCURACY)
                .build();

        // The settings request wraps the same location request, so the check covers exactly the
        // updates that will be requested.
        LocationSettingsRequest.Builder lBuilder = new LocationSettingsRequest.Builder();
        lBuilder.addLocationRequest(locationRequest);
        locationSettingsRequest = lBuilder.build();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRebind(Intent pIntent) {
    }

    @Override
    public int onStartCommand(Intent pIntent, int pFlags, int pStartId) {
        super.onStartCommand(pIntent, pFlags, pStartId);
        // Kept so startTracking can choose the notification's target activity; with START_STICKY
        // the system may restart the service with a null intent, which leads to MainActivity.
        lastIntent = pIntent;
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent pIntent) {
        // Called when the task of this service is removed from the recent apps list.
        // We then remove the updates and stop our self.
        stopLocationUpdates();
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent pIntent) {
        // Unbinding finishes the session, saving it if eligible and stopping updates, before the
        // service stops itself.
        finishSession();
        stopSelf();
        return super.onUnbind(pIntent);
    }

    public static void onSettingsFailure(TrackingService pService, Exception pException) {
        // Only SETTINGS_CHANGE_UNAVAILABLE clears the pending flag; any other status code leaves
        // it set, so stopLocationUpdates will still try removal.
        int tStatusCode = ((ApiException) pException).getStatusCode();
        if (tStatusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
            // Location settings are inadequate, and cannot be fixed here.

            pService.settingsPending = false;
        }
    }

    public static void onRemovalComplete(TrackingService pService, Task pTask) {
        // Clears the flag whether or not removal succeeded, as the task result is not read.
        pService.settingsPending = false;
    }

    /**
     * Static helpers let the callback and starter classes reach this service's private methods and
     * fields.
     */
    public static final void processLocation(TrackingService pService, Location pLocation) {
        pService.processLocation(pLocation);
    }

    public static final FusedLocationProviderClient getFusedLocationClient(TrackingService pService) {
        return pService.fusedLocationClient;
    }

    public static final int getUpdateCount(TrackingService pService) {
        return pService.updateCount;
    }

    public static final LocationUpdateCallback getLocationCallback(TrackingService pService) {
        return pService.locationCallback;
    }

    public static final LocationRequest getLocationRequest(TrackingService pService) {
        return pService.locationRequest;
    }

    /**
     * LocationUpdateCallback raises the count through this setter for each non-null result.
     */
    public static final void setUpdateCount(TrackingService pService, int pCount) {
        pService.updateCount = pCount;
    }
}
