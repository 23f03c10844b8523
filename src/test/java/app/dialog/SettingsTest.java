/*
 * Checks that a language written through SettingsHelper under the language key is the one
 * LocaleHelper reports: storing the French option must make getLanguageCode return the third entry
 * of the language item name array.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.telbedor.directiondistancemeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.SettingsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theLanguageSettingWrittenByKeyIsTheOneTheLocaleHelperReads() {
        SettingsHelper.setStringSetting(context.getString(R.string.setting_language_key), context.getString(R.string.pref_language_french));
        assertEquals(context.getResources().getStringArray(R.array.language_item_name)[2], LocaleHelper.getLanguageCode());
    }
}
