/*
 * Drives the settings list that row 2 of the main screen's menu opens, choosing rows in its
 * dialogs. It checks the stored setting strings and what they change: the locale of the resources,
 * what the next start of the screen shows and the consent status. Each test starts a fresh
 * MainActivity through start, after the location grant and the tracking service's binding.
 * openSetting picks a setting's row by its title text rather than a fixed position. Values are
 * read back through SettingsHelper under their resource keys.
 */
package com.telbedor.directiondistancemeter;

import static com.telbedor.directiondistancemeter.JobSteps.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import settings.SettingsHelper;

/** Job 11 of issue 10: the settings list (main menu row 2) and what each setting changes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @After
    public void leaveTheScreens() {
        // Resumed screens are paused after each test so none outlives it.
        JobSteps.pauseResumedScreens();
    }

    /**
     * The running test's application, used for strings, arrays and the consent information.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantLocationAndBindTracking() {
        // Runs before every test, so each MainActivity starts with the grant and the binding
        // already in place.
        grantLocationAndBindTrackingService();
    }

    private MainActivity start() {
        // setup takes the screen to resumed; idling the main looper then runs what it posted while
        // starting.
        MainActivity lActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return lActivity;
    }

    /** Opens the settings list from the main menu, then the row titled by pTitleId. */
    private void openSetting(MainActivity pActivity, int pTitleId) {
        pActivity.findViewById(R.id.MAIN_Button_Menu).performClick();
        // Row 2 of the main menu is the settings list.
        clickRow(2);
        // The setting's row is chosen by its title text from the resources.
        clickRow(rowOf(app.getString(pTitleId)));
    }

    private String setting(int pKeyId) {
        // Reads the stored string under the key that the resource names.
        return SettingsHelper.getStringSetting(app.getString(pKeyId));
    }

    @Test
    public void languageIsStoredAndAppliedThenResetRestoresDefaults() {
        MainActivity lActivity = start();
        openSetting(lActivity, R.string.prompt_option_language);
        clickRow(1); // 日本語 (Japanese)
        // The language is checked in both the activity's and the application's configurations, so
        // resources read outside the screen follow the choice too.
        assertEquals(app.getString(R.string.pref_language_japanese), setting(R.string.setting_language_key));
        assertEquals("ja", lActivity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ja", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        openSetting(lActivity, R.string.prompt_option_language);
        // Reopened, the list marks the current choice: its Japanese row starts with the "on"
        // prompt.
        assertTrue(listOfLatestDialog().getAdapter().getItem(1).toString().startsWith(app.getString(R.string.prompt_option_on)));
        press(DialogInterface.BUTTON_POSITIVE); // cancel: back to the settings list
        clickRow(rowOf(app.getString(R.string.textDistanceUnit)));
        // The imperial unit is chosen so that the reset has a changed unit to restore.
        clickRow(1); // imperial
        openSetting(lActivity, R.string.dialog_reset);
        press(DialogInterface.BUTTON_POSITIVE);
        // After the reset, no language is stored, the unit is back to metric and the screen's
        // locale is English.
        assertEquals("", setting(R.string.setting_language_key));
        assertEquals(app.getString(R.string.unit_metric_big), setting(R.string.setting_distance_unit_key));
        assertEquals("en", lActivity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void startupSlotPointShowsAtTheNextStart() {
        MainActivity lActivity = start();
        openSetting(lActivity, R.string.textStartupLocation);
        // Row 0 is the first startup slot, which is empty at this point.
        clickRow(0); // the first, empty startup slot
        clickRow(rowOf("Japan"));
        clickRow(rowOf("Tokyo Tower"));
        // The slot list now names Tokyo Tower in row 0.
        assertTrue(listOfLatestDialog().getAdapter().getItem(0).toString().contains("Tokyo Tower"));

        // A second MainActivity stands for the next start and must show the slot's point in the
        // first point row.
        MainActivity lNext = start();
        assertTrue(drawnTexts(lNext.findViewById(R.id.MAIN_Point_1)).contains("Tokyo Tower"));
    }

    @Test
    public void notationPositionAutoUpdateAndAdministratorModeAreStored() {
        MainActivity lActivity = start();
        openSetting(lActivity, R.string.textDisplayLanguage); // the direction notation row
        clickRow(1); // direction after the distance
        // The notation position is stored as the text of the chosen row's index.
        assertEquals("1", setting(R.string.setting_notation_position_key));

        openSetting(lActivity, R.string.textAutoUpdate);
        clickRow(0); // on
        assertEquals(app.getString(R.string.auto_update_value_on), setting(R.string.setting_auto_update_key));
        openSetting(lActivity, R.string.textAutoUpdate);
        clickRow(1); // off
        assertEquals(app.getString(R.string.auto_update_value_off), setting(R.string.setting_auto_update_key));

        openSetting(lActivity, R.string.key_track_alter_title);
        // The label of the first row is kept so the second opening can show it changed after the
        // grant.
        String lOff = (String) listOfLatestDialog().getAdapter().getItem(0);
        clickRow(0); // granted
        // Granting stores the administrator value under the position-authority key.
        assertEquals(app.getString(R.string.caps_administrator_authority_key), setting(R.string.caps_position_authority_key));
        openSetting(lActivity, R.string.key_track_alter_title);
        assertTrue(!lOff.equals(listOfLatestDialog().getAdapter().getItem(0)));
        clickRow(0); // taken back
        // Choosing the same row again takes the grant back and leaves an empty string.
        assertEquals("", setting(R.string.caps_position_authority_key));
    }

    @Test
    public void consentModeIsStoredAndConsentResetClearsTheStatus() {
        MainActivity lActivity = start();
        openSetting(lActivity, R.string.textConsentMode);
        clickRow(1); // test
        // The stored value is the consent_mode_values entry at the index of the chosen row.
        assertEquals(app.getResources().getStringArray(R.array.consent_mode_values)[1], setting(R.string.setting_data_ump_consent_type));

        // The status is set to obtained first, so the reset has a status to clear.
        UserMessagingPlatform.getConsentInformation(app).setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        openSetting(lActivity, R.string.textConsentReset);
        press(DialogInterface.BUTTON_POSITIVE);
        // After the reset is confirmed, the status must read 1 rather than the obtained status set
        // above.
        assertEquals(1, UserMessagingPlatform.getConsentInformation(app).getConsentStatus());
    }
}
