/*
 * Builds the dialog for the given guidance value and shows it from the constructor, titled with
 * DistanceUtils.getDirectionName. layoutKind 1 gives a short form: the selectguidance_list text as
 * the message and a checkbox, with RequirementsClickListener buttons. Any other value gives a full
 * form: the guidance_list text in a TextView, a checkbox and a RateLengthImageView stacked in a
 * ScrollView, with CheckBoxClickListener buttons. In both forms all but the last array entry make
 * the message and the last labels the checkbox. A stored setting presets the checkbox, Cancel
 * appears only when withCancel is set, and a CheckBoxCancelListener handles cancels.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telbedor.directiondistancemeter.R;
import com.telbedor.directiondistancemeter.RateLengthView;

import app.ui.DistanceUtils;
import settings.SettingsHelper;

public final class GuidanceDialog extends CallbackDialog {
    public static final int kindCount = 0;

    /**
     * The callback goes to CallbackDialog. The listeners later fetch it with getCallback() and
     * cast it to MainActivity, so it must be one.
     */
    public GuidanceDialog(Context context, int guidance, boolean withCancel, DialogCallback selectGuidanceReturn, boolean flag, int layoutKind) {
        super(context, selectGuidanceReturn);
        String message = "";
        if (layoutKind != 1) {
            setTitle(DistanceUtils.getDirectionName(getDialogContext(), guidance));
            // lastIndex is the last message entry, because the final entry is kept for the
            // checkbox. With 4 entries lastIndex is 2, so entries 0 to 2 are joined by line
            // separators and entry 3 labels the checkbox. With 1 entry lastIndex is -1, the loop
            // is skipped and the message stays empty.
            int lastIndex = getDialogContext().getResources().getStringArray(R.array.guidance_list).length - 2;
            if (lastIndex >= 0) {
                int index = 0;
                while (true) {
                    // The separator goes before every entry except the first, so there is no
                    // trailing separator.
                    if (index > 0) {
                        message = message + DialogUtils.getLineSeparator();
                    }
                    message = message + getDialogContext().getResources().getStringArray(R.array.guidance_list)[index];
                    if (index != lastIndex) {
                        index++;
                    } else {
                        break;
                    }
                }
            }
            TextView textView = new TextView(getDialogContext());
            textView.setText(message);
            // setTextAppearance(int) needs API 23.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                textView.setTextAppearance(AppContext.getContext(), android.R.style.TextAppearance_Small);
            } else {
                textView.setTextAppearance(android.R.style.TextAppearance_Small);
            }
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // setPadding takes raw pixels, not dp.
            textView.setPadding(20, 5, 5, 5);
            textView.setTextColor(DialogUtils.getCompatColor(R.color.dialog_message_text_color));
            CheckBox checkBox = new CheckBox(getDialogContext());
            // An empty array would index -1 here and throw ArrayIndexOutOfBoundsException.
            checkBox.setText(getDialogContext().getResources().getStringArray(R.array.guidance_list)[getDialogContext().getResources().getStringArray(R.array.guidance_list).length - 1]);
            String key = getDialogContext().getResources().getString(R.string.setting_guidance_full_key);
            // The box is checked only when the stored int equals the true_or_false_true integer
            // resource; any other stored value leaves it unchecked.
            checkBox.setChecked(SettingsHelper.getIntSetting(key) == getDialogContext().getResources().getInteger(R.integer.true_or_false_true));
            FontFitOuterAttributes settings = new FontFitOuterAttributes();
            settings.applyWidthDefaults();
            settings.applyHeightDefaults();
            // This image view is built with the width and height defaults applied above and shows
            // the rate_angle_line drawable scaled to fit.
            RateLengthView.RateLengthImageView rateLengthView = new RateLengthView.RateLengthImageView(getDialogContext(), settings);
            rateLengthView.setImageDrawable(ContextCompat.getDrawable(getDialogContext(), R.drawable.rate_angle_line));
            rateLengthView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout linearLayout = new LinearLayout(getDialogContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.addView(textView);
            linearLayout.addView(checkBox);
            linearLayout.addView(rateLengthView);
            ScrollView scrollView = new ScrollView(getDialogContext());
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            scrollView.addView(linearLayout);
            setView(scrollView);
            // Kind 0 makes the OK button report a choice that was not cancelled; kind 1 on Cancel
            // reports it as cancelled, like a back press.
            setButton(BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.ok), new CheckBoxClickListener(this, guidance, withCancel, checkBox, flag, 0));
            if (withCancel) {
                setButton(BUTTON_NEGATIVE, getDialogContext().getResources().getString(android.R.string.cancel), new CheckBoxClickListener(this, guidance, withCancel, checkBox, flag, 1));
            }
            setOnCancelListener(new CheckBoxCancelListener(this, guidance, withCancel, checkBox, flag, 0));
            // Returning here keeps the short layout below from also being built.
            show();
            return;
        }
        setTitle(DistanceUtils.getDirectionName(getDialogContext(), guidance));
        int lastIndex = getDialogContext().getResources().getStringArray(R.array.selectguidance_list).length - 2;
        if (lastIndex >= 0) {
            int index = 0;
            while (true) {
                if (index > 0) {
                    message = message + DialogUtils.getLineSeparator();
                }
                message = message + getDialogContext().getResources().getStringArray(R.array.selectguidance_list)[index];
                if (index != lastIndex) {
                    index++;
                } else {
                    break;
                }
            }
        }
        CheckBox checkBox = new CheckBox(getDialogContext());
        checkBox.setText(getDialogContext().getResources().getStringArray(R.array.selectguidance_list)[getDialogContext().getResources().getStringArray(R.array.selectguidance_list).length - 1]);
        String key = getDialogContext().getResources().getString(R.string.setting_guidance_short_key);
        // Preset from the separate short-form setting key, using the same test against the true
        // value.
        checkBox.setChecked(SettingsHelper.getIntSetting(key) == getDialogContext().getResources().getInteger(R.integer.true_or_false_true));
        setMessage(message);
        setView(checkBox);
        // Same kind convention as the full form: 0 for OK, 1 for Cancel.
        setButton(BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.ok), new RequirementsClickListener(this, guidance, withCancel, checkBox, flag, 0));
        if (withCancel) {
            setButton(BUTTON_NEGATIVE, getDialogContext().getResources().getString(android.R.string.cancel), new RequirementsClickListener(this, guidance, withCancel, checkBox, flag, 1));
        }
        // Kind 1 here, but CheckBoxCancelListener treats every kind the same way.
        setOnCancelListener(new CheckBoxCancelListener(this, guidance, withCancel, checkBox, flag, 1));
        show();
    }
}
