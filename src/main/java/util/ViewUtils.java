package util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import com.telbedor.directiondistancemeter.R;

import app.dialog.AppContext;
import app.dialog.DialogUtils;
import settings.SettingsHelper;

/**
 * Screen-relative sizes for the custom views, text appearance, and the parse and split helpers of
 * the stored point records.
 */
public final class ViewUtils {
    private static final String TAG = "ViewUtils";

    // Codes of the size attributes (RateLength modes, FontFitView): 1 the longer screen side,
    // 2 the shorter side, 3 the screen width, 4 the screen height.
    private static final int SIZE_LONGER_SIDE = 1;
    private static final int SIZE_SHORTER_SIDE = 2;
    /**
     * Code 3 (the width) has no constant because the default branch of toPixels covers it.
     */
    private static final int SIZE_HEIGHT = 4;

    // getPaddingSize: 16 gives top plus bottom, any other code left plus right.
    private static final int PADDING_VERTICAL = 16;
    // getMarginSize: 26 gives top plus bottom, any other code left plus right.
    private static final int MARGIN_VERTICAL = 26;

    // String resource holding the field separator of a point record.
    private static final int RECORD_SEPARATOR = R.string.record_field_separator;

    private ViewUtils() {
    }

    /**
     * Pixels of the screen dimension named by a size code; code 3 and unknown codes give the width.
     */
    public static int toPixels(Context pContext, int pSizeCode) {
        // The metrics follow the current orientation, so codes 3 and 4 swap on rotation while
        // codes 1 and 2 do not.
        DisplayMetrics metrics = pContext.getResources().getDisplayMetrics();
        switch (pSizeCode) {
            case SIZE_LONGER_SIDE:
                return Math.max(metrics.widthPixels, metrics.heightPixels);
            case SIZE_SHORTER_SIDE:
                return Math.min(metrics.widthPixels, metrics.heightPixels);
            case SIZE_HEIGHT:
                return metrics.heightPixels;
            default:
                return metrics.widthPixels;
        }
    }

    /**
     * The screen width scaled by pNumerator / pDenominator, e.g. 90 / 100 of a 1080 px width gives
     * 972.
     */
    public static int getScaledSize(Context pContext, int pNumerator, int pDenominator) {
        // Multiplying first keeps the fraction exact until one final truncation. A zero
        // denominator throws ArithmeticException.
        return pContext.getResources().getDisplayMetrics().widthPixels * pNumerator / pDenominator;
    }

    public static int getPaddingSize(View pView, int pCode) {
        if (pCode == PADDING_VERTICAL) {
            return pView.getPaddingTop() + pView.getPaddingBottom();
        }
        return pView.getPaddingLeft() + pView.getPaddingRight();
    }

    public static int getMarginSize(View pView, ViewGroup.MarginLayoutParams pParams, int pCode) {
        if (pCode == MARGIN_VERTICAL) {
            return pParams.topMargin + pParams.bottomMargin;
        }
        return pParams.leftMargin + pParams.rightMargin;
    }

    /**
     * TextViewCompat covers the platform versions whose setTextAppearance also needed a Context.
     */
    public static void setTextAppearance(TextView pTextView, int pStyleId) {
        TextViewCompat.setTextAppearance(pTextView, pStyleId);
    }

    public static void logMessage(String pMessage) {
        Log.i(TAG, pMessage);
    }

    /**
     * Splits a point record into its fields at the record separator; empty fields are kept, so a
     * record of 17 fields always gives 17 entries.
     */
    public static ArrayList<String> divide(String pRecord) {
        String separator = AppContext.getContext().getResources().getString(RECORD_SEPARATOR);
        // Pattern.quote matches the separator literally even if it holds regex characters. Limit
        // -1 keeps trailing empty fields, and an empty record gives one empty field.
        return new ArrayList<>(Arrays.asList(pRecord.split(Pattern.quote(separator), -1)));
    }

    /**
     * The point code stored under pKey, or -1 when nothing is stored there.
     */
    public static int parseCode(String pKey) {
        String value = SettingsHelper.getStringSetting(pKey);
        // Stored text that is not an integer makes Integer.parseInt throw NumberFormatException.
        return value.length() > 0 ? Integer.parseInt(value) : -1;
    }

    /**
     * Reads the output file type setting; a value that is not one of the two types is replaced by
     * the first type, so the file type is always valid afterwards.
     */
    public static String validateFileType(String pKey) {
        Context context = AppContext.getContext();
        String fileType = SettingsHelper.getStringSetting(pKey);
        if (!DialogUtils.isOptionSet(context, R.string.setting_data_file_type_option_kml, pKey)
                && !DialogUtils.isOptionSet(context, R.string.setting_data_file_type_option_gpx, pKey)) {
            // The fallback is both returned and stored, so later reads agree with this one.
            fileType = context.getResources().getString(R.string.setting_data_file_type_option_kml);
            SettingsHelper.setStringSetting(pKey, fileType);
        }
        return fileType;
    }

    public static String joinLines(ArrayList<String> pLines) {
        // Joining an empty list gives "", which splitLines turns into one empty line, not an empty
        // list.
        return TextUtils.join(DialogUtils.getLineSeparator(), pLines);
    }

    public static ArrayList<String> splitLines(String pText) {
        // Limit -1 keeps trailing empty lines, so lines ending in blanks round-trip through
        // joinLines.
        return new ArrayList<>(Arrays.asList(pText.split(Pattern.quote(DialogUtils.getLineSeparator()), -1)));
    }
}
