package settings

import android.Manifest
import android.app.Activity
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.dialog.AppContext

/**
 * The app's settings: the default SharedPreferences, read and written by key (the keys are string
 * resources), and the location permission.
 */
object SettingsHelper {

    /**
     * Looked up on every call through AppContext, so callers pass no Context.
     */
    private fun preferences(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())

    /** The string stored under [pKey], or "" when nothing is stored. */
    @JvmStatic
    fun getStringSetting(pKey: String): String = preferences().getString(pKey, "") ?: ""

    /** The number stored under [pKey], or 0 when nothing is stored. */
    @JvmStatic
    fun getIntSetting(pKey: String): Int = preferences().getInt(pKey, 0)

    @JvmStatic
    fun setStringSetting(pKey: String, pValue: String) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // read right after sees the new value, but a crash may lose it.
        preferences().edit().putString(pKey, pValue).apply()
    }

    @JvmStatic
    fun setIntSetting(pKey: String, pValue: Int) {
        preferences().edit().putInt(pKey, pValue).apply()
    }

    /** True when fine or coarse location access is granted. */
    @JvmStatic
    fun hasLocationPermission(): Boolean {
        val lContext = AppContext.getContext()
        // Coarse access alone is enough to return true, so callers cannot assume fine accuracy.
        return ContextCompat.checkSelfPermission(lContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(lContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /** Asks for fine and coarse location access; the answer comes to the activity's onRequestPermissionsResult. */
    @JvmStatic
    fun requestLocationPermission(pActivity: Activity, pRequestCode: Int) {
        // Both are requested because newer platform versions let the user grant only approximate
        // location.
        ActivityCompat.requestPermissions(
            pActivity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            pRequestCode
        )
    }
}
