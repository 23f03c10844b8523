/*
 * Checks DistanceUtils formatting: a negative coordinate becomes a string resource followed by
 * degrees, minutes and whole seconds, and the suffix of a formatted distance follows the unit
 * stored in the default preferences.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.telbedor.directiondistancemeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistanceUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The expected text is a string resource chosen for the negative value, followed by the angle;
     * rounding the total seconds first turns what would be 5′59″ into 6′0″.
     */
    @Test
    public void anAngleIsRoundedToWholeSecondsAfterItsSignText() {
        // 12.1 degrees is 43560 seconds exactly; splitting the fraction would give 12°5′59″
        assertEquals(context.getString(2131821054) + "12°6′0″", DistanceUtils.formatCoordinate(false, -12.1, false));
    }

    @Test
    public void theDistanceUnitFollowsTheStoredUnitSetting() {
        String key = context.getString(R.string.setting_distance_unit_key);
        // commit writes synchronously, so formatDistance on the next line already reads the new
        // unit.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, context.getString(2131820951)).commit();
        // Each stored unit value is paired with the string resource the formatted distance must
        // end with.
        assertTrue(DistanceUtils.formatDistance(context, 1.0, false).endsWith(context.getString(2131820952)));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, context.getString(2131820949)).commit();
        assertTrue(DistanceUtils.formatDistance(context, 1.0, false).endsWith(context.getString(2131820950)));
    }
}
