/*
 * Turns the stored language preference into either a language code string or a Locale that is
 * applied to resources. Both methods use the application context from AppContext and read the
 * setting_language_key preference through DialogUtils. They test it against the pref_language_*
 * options in one fixed order, and the first match wins. getLanguageCode returns an entry from a
 * resource string array, or an empty string when no option matches. applyLocale builds a Locale,
 * makes it the JVM default and writes it into the configuration of both the given context and the
 * application context. For the system-language option, both methods check the device locale
 * against available_language_codes and fall back to its first entry.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;
import com.telbedor.directiondistancemeter.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Holds only static methods; being abstract, it cannot be instantiated directly.
 */
public abstract class LocaleHelper {
    /**
     * Re-reads the preference for every option test, so each branch sees the current stored value;
     * the branches are mutually exclusive only in the order written.
     */
    public static String getLanguageCode() {
        Context lContext = AppContext.getContext();
        String language;

        if (DialogUtils.isOptionSet(lContext, R.string.pref_language_japanese, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            // Japanese takes its value from available_language_codes at index 1, while the other
            // named options index language_item_name, so reordering either array changes what
            // these branches return.
            language = lContext.getResources().getStringArray(R.array.available_language_codes)[1];

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_english, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            language = lContext.getResources().getStringArray(R.array.language_item_name)[0];

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_french, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            language = lContext.getResources().getStringArray(R.array.language_item_name)[2];

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_german, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            language = lContext.getResources().getStringArray(R.array.language_item_name)[3];

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_italian, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            language = lContext.getResources().getStringArray(R.array.language_item_name)[4];

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_portuguese, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            language = lContext.getResources().getStringArray(R.array.language_item_name)[5];

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_english_united_states, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            language = lContext.getResources().getStringArray(R.array.language_item_name)[6];

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_spanish, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            language = lContext.getResources().getStringArray(R.array.language_item_name)[7];

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_korean, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            language = lContext.getResources().getStringArray(R.array.language_item_name)[8];

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_chinese_traditional, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            language = lContext.getResources().getStringArray(R.array.language_item_name)[9];

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_chinese_simplified, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            // Simplified Chinese reads index 12 and Russian index 14, skipping 10, 11 and 13, so
            // language_item_name needs at least 15 entries or these branches throw
            // ArrayIndexOutOfBoundsException.
            language = lContext.getResources().getStringArray(R.array.language_item_name)[12];

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_russian, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            language = lContext.getResources().getStringArray(R.array.language_item_name)[14];

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_system_language, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
              // Unsupported system languages fall back to the first available language code
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Arrays.binarySearch needs available_language_codes sorted in ascending order; a
            // negative result means not found. For example, a device language of "fr" returns "fr"
            // if that code is listed, and otherwise the array's first entry.
            if (Arrays.binarySearch(lContext.getResources().getStringArray(R.array.available_language_codes), Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage()) < 0) {
                language = lContext.getResources().getStringArray(R.array.available_language_codes)[0];
            } else {
                // System resources report the device setting rather than this app's override, and
                // on API N and above the first entry of its LocaleList is used.
                language = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
            }
        } else {
            // Below API N the single Configuration.locale field supplies the device language
            // instead of a LocaleList.
            if (Arrays.binarySearch(lContext.getResources().getStringArray(R.array.available_language_codes), Resources.getSystem().getConfiguration().locale.getLanguage()) < 0) {
                language = lContext.getResources().getStringArray(R.array.available_language_codes)[0];
            } else {
                language = Resources.getSystem().getConfiguration().locale.getLanguage();
            }
        }} else{
        // No option matched; returning here is required because language is never assigned on this
        // path.
        return "";
    }
        return language;
    }

    /**
     * Picks a Locale using the same option order as getLanguageCode, then installs it;
     * checkNotNullParameter throws if pContext is null.
     */
    public static void applyLocale(Context pContext) {
        Intrinsics.checkNotNullParameter(pContext, "pContext");
        // Preferences are read through the application context, and pContext is touched only when
        // the configuration is applied at the end.
        Context lContext = AppContext.getContext();
        Locale locale;
        if (DialogUtils.isOptionSet(lContext, R.string.pref_language_japanese, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            locale = Locale.JAPANESE;
            // checkNotNullExpressionValue throws if the constant is null, with the given name in
            // its message; the same check follows each Locale constant below.
            Intrinsics.checkNotNullExpressionValue(locale, "JAPANESE");

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_english, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_french, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            locale = Locale.FRENCH;
            Intrinsics.checkNotNullExpressionValue(locale, "FRENCH");

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_german, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            locale = Locale.GERMAN;
            Intrinsics.checkNotNullExpressionValue(locale, "GERMAN");
        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_italian, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            locale = Locale.ITALIAN;
            Intrinsics.checkNotNullExpressionValue(locale, "ITALIAN");
        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_portuguese, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            // The one-argument constructor treats the whole resource string as the language with
            // an empty country; the same holds for the US English, Spanish and Russian branches.
            locale = new Locale(lContext.getResources().getString(R.string.language_code_portuguese));

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_english_united_states, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            locale = new Locale(lContext.getResources().getString(R.string.language_code_english_united_states));

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_spanish, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            locale = new Locale(lContext.getResources().getString(R.string.language_code_spanish));

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_korean, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            locale = Locale.KOREAN;
            Intrinsics.checkNotNullExpressionValue(locale, "KOREAN");
        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_chinese_traditional, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            // TRADITIONAL_CHINESE and SIMPLIFIED_CHINESE carry a country (TW and CN), unlike the
            // other constants used here.
            locale = Locale.TRADITIONAL_CHINESE;
            Intrinsics.checkNotNullExpressionValue(locale, "TRADITIONAL_CHINESE");

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_chinese_simplified, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            locale = Locale.SIMPLIFIED_CHINESE;
            Intrinsics.checkNotNullExpressionValue(locale, "SIMPLIFIED_CHINESE");

        } else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_russian, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
            locale = new Locale(lContext.getResources().getString(R.string.language_code_russian));

        }
        else if (DialogUtils.isOptionSet(lContext, R.string.pref_language_system_language, DialogUtils.getString(lContext, R.string.setting_language_key, "lContext.resources.getSt\u2026ing.setting_language_key)"))) {
             // The system language is used when either it or its language_country form is available
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                 // The bare device language is tried first, so a listed "pt" wins before "pt_BR"
                 // is considered.
                 if (Arrays.binarySearch(lContext.getResources().getStringArray(R.array.available_language_codes), Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage()) < 0) {
                  // When the bare language is missing, a language_country form such as "pt_BR" is
                  // tried; a match yields a Locale of that language and country.
                  if (Arrays.binarySearch(lContext.getResources().getStringArray(R.array.available_language_codes),
                      Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage() + "_" + Resources.getSystem().getConfiguration().getLocales().get(0).getCountry()) < 0) {
                           // Neither the bare language nor the language_country form is listed, so
                           // the first available code becomes the language.
                           locale = new Locale(lContext.getResources().getStringArray(R.array.available_language_codes)[0]);
                 } else {
                     // Language and country both matched as one entry, for example device pt-BR
                     // with "pt_BR" listed, which gives Locale("pt", "BR").
                     locale = new Locale(Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage(), Resources.getSystem().getConfiguration().getLocales().get(0).getCountry());
                 }
             } else {
                 // Only the language is kept here, so the device country is dropped even when one
                 // is set.
                 locale = new Locale(Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage());
             }
         } else {
              // Below API N the same two-step check runs against the single Configuration.locale
              // field.
              if (Arrays.binarySearch(lContext.getResources().getStringArray(R.array.available_language_codes), Resources.getSystem().getConfiguration().locale.getLanguage()) < 0) {
                  // Locale.toString gives the language_country form such as "pt_BR", but it adds
                  // further parts when a variant is present, so only a plain language_country
                  // entry can match.
                  if (Arrays.binarySearch(lContext.getResources().getStringArray(R.array.available_language_codes), Resources.getSystem().getConfiguration().locale.toString()) < 0) {
                       locale = new Locale(lContext.getResources().getStringArray(R.array.available_language_codes)[0]);
             } else {
                 locale = new Locale(Resources.getSystem().getConfiguration().locale.getLanguage(), Resources.getSystem().getConfiguration().locale.getCountry());
             }
         } else {
             locale = new Locale(Resources.getSystem().getConfiguration().locale.getLanguage());
         }
         }} else{
             // When no option matches, the current JVM default is reapplied, and that default may
             // be a locale set by an earlier call to this method.
             locale = Locale.getDefault();
             Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
         }

        Configuration configuration = new Configuration();
        // Setting the process-wide default affects later Locale.getDefault calls and
        // locale-sensitive formatting anywhere in the app, not just these resources.
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API N and above take a LocaleList holding only the chosen locale; older versions use
            // the single-locale setter.
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
        // Both the given context and the application context are updated, so strings resolve in
        // the chosen language through either one; passing null for DisplayMetrics leaves the
        // metrics argument unset.
        pContext.getResources().updateConfiguration(configuration, (DisplayMetrics)null);
        AppContext.getContext().getResources().updateConfiguration(configuration, (DisplayMetrics)null);

    }
}
