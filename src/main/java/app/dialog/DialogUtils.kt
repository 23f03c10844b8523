/*
 * Holds shared dialog helpers that read resources through Globals.sContext. tenDp converts 10 dp
 * to pixels from the display density each time it is read. formatDuration splits milliseconds into
 * hours, minutes and seconds and adds short unit labels. showMessage counts line separators to
 * choose between a styled Snackbar and a centred Toast, and builds the Snackbar styling with
 * getBackgroundDrawable and getCompatColor. The remaining functions are small wrappers over string
 * resources, SettingsHelper string settings, ActionBar display options, connectivity checks and
 * bitmap decoding.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import com.telbedor.directiondistancemeter.Globals
import com.telbedor.directiondistancemeter.R
import com.google.android.material.snackbar.Snackbar
import settings.SettingsHelper

object DialogUtils {
    // Dialog View Parameters ...
    // Content Padding:
    @JvmStatic
    val tenDp: Float
        get() = 10 * Globals.sContext.getResources().getDisplayMetrics().density

    @JvmField
    val NONE = 0

    // Line/Dialog Separator:
    @JvmField
    val lineSeparator: String = System.getProperty("line.separator")!!

    /**
     * Returns the formatted duration string.
     *
     * @param duration - duration in milliseconds
     * @return a formatted duration string.
     */
    fun formatDuration(duration: Long): String {
        // The parameter is shadowed by a mutable copy so each whole unit can be subtracted before
        // the next smaller unit is taken.
        var duration = duration
        var sDuration: StringBuilder

        val pContext = Globals.sContext

        // Anything under one second, including negative input, returns "0" plus the short seconds
        // label.
        if (duration < 1000) {
            sDuration = StringBuilder("0")
            sDuration.append(pContext.getResources().getString(R.string.second_short))
        } else {
            sDuration = StringBuilder()

            var dur_s = 0
            var dur_h = 0
            var dur_m = 0


            // Example: 3,725,000 ms gives dur_h 1 with 125,000 left, then dur_m 2 with 5,000 left,
            // then dur_s 5. The result is "1" + hour_short + " 2" + minute_plural_short + " 5" +
            // second_plural_short.
            if (duration >= 3600000L) {
                // Subtracting the remainder before dividing gives the same whole count as integer
                // division for these non-negative values.
                dur_h = ((duration - duration % 3600000L) / 3600000L).toInt()
                duration -= 3600000 * dur_h
            }

            if (duration >= 60000L) {
                dur_m = ((duration - duration % 60000L) / 60000L).toInt()
                duration -= 60000 * dur_m
            }


            // Milliseconds below a full second are dropped, so 5,999 ms of leftover time counts as
            // 5 s.
            dur_s = ((duration - duration % 1000L) / 1000L).toInt()


            // Singular labels are used for exactly 1 and plural labels for more than 1.
            if (dur_h > 0) {
                sDuration.append(dur_h)
                sDuration.append(
                    if (dur_h > 1) pContext.getResources().getString(R.string.hour_plural_short) else pContext.getResources().getString(
                        R.string.hour_short
                    )
                )


                // Minutes
                if (dur_m > 0 || dur_s > 0) {
                    sDuration.append(" ")
                    sDuration.append(dur_m)
                    sDuration.append(
                        if (dur_m > 1) pContext.getResources().getString(R.string.minute_plural_short) else pContext.getResources().getString(
                            R.string.minute_short
                        )
                    )
                }

                // Seconds
                if (dur_s == 1) {
                    sDuration.append(" ")
                    sDuration.append(dur_s)
                    sDuration.append(pContext.getResources().getString(R.string.second_short))
                } else if (dur_s > 1) {
                    sDuration.append(" ")
                    sDuration.append(dur_s)
                    sDuration.append(pContext.getResources().getString(R.string.second_plural_short))
                }
            } else if (dur_m > 0) {
                sDuration.append(dur_m)
                sDuration.append(
                    if (dur_m > 1) pContext.getResources().getString(R.string.minute_plural_short) else pContext.getResources().getString(
                        R.string.minute_short
                    )
                )


                // Seconds
                if (dur_s == 1) {
                    sDuration.append(" ")
                    sDuration.append(dur_s)
                    sDuration.append(pContext.getResources().getString(R.string.second_short))
                } else if (dur_s > 1) {
                    sDuration.append(" ")
                    sDuration.append(dur_s)
                    sDuration.append(pContext.getResources().getString(R.string.second_plural_short))
                }
            } else {
                // In this branch duration is between 1,000 and 59,999 ms, so only the seconds
                // count is written. The builder is replaced each time.
                if (dur_s == 1) {
                    sDuration = StringBuilder()
                    sDuration.append(dur_s)
                    sDuration.append(pContext.getResources().getString(R.string.second_short))
                } else if (dur_s > 1) {
                    sDuration = StringBuilder()
                    sDuration.append(dur_s)
                    sDuration.append(pContext.getResources().getString(R.string.second_plural_short))
                } else {
                    sDuration = StringBuilder()
                    sDuration.append(dur_s)
                    sDuration.append(pContext.getResources().getString(R.string.second_short))
                }
            }
        }

        return sDuration.toString()
    }


    @JvmStatic
    fun getCompatColor(pColorCode: Int): Int {
        val color: Int

        // Content Background, Text Color:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = ContextCompat.getColor(Globals.sContext, pColorCode)
        } else {
            color = Globals.sContext.getResources().getColor(pColorCode)
        }

        return color
    }

    fun getBackgroundDrawable(): Drawable {
        // Content Background:
        val backgroundDrawable: Drawable

        // Each call returns a new Drawable built from R.color.dialogcolors. ContextCompat is used
        // from API 22, getDrawable with a null theme on API 21, and the old getDrawable below
        // that. The !! makes a null result from ContextCompat throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            backgroundDrawable = ContextCompat.getDrawable(Globals.sContext,
                R.color.dialogcolors)!!
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backgroundDrawable = Globals.sContext.getResources().getDrawable(R.color.dialogcolors, null)
        } else {
            backgroundDrawable = Globals.sContext.getResources().getDrawable(R.color.dialogcolors)
        }

        return backgroundDrawable
    }

    /**
     * Returns the system line separator, read once when the object is initialised. The !! there
     * throws if the property is absent.
     */
    @JvmStatic
    fun getLineSeparator(): String {
        return lineSeparator
    }

    fun isNetworkConnected(): Boolean {
        val cm = Globals.sContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 any capabilities object for the active network counts as connected,
        // whichever capabilities it lists. No active network yields null capabilities, so the
        // method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.getActiveNetwork()

            if (cm.getNetworkCapabilities(network) != null) {
                return true
            }
        } else {
            val activeNetwork = cm.getActiveNetworkInfo()
            if (activeNetwork != null) {
                // Before API 23 a network that is still connecting also counts as connected.
                return activeNetwork.isConnectedOrConnecting()
            }
        }
        return false
    }

    fun showMessage(pActivity: Activity, pString: String) {
        val snackbar: Snackbar
        val snackText: TextView?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val lineCount: Int

            // lineCount is -1 for an empty message, 0 with no separator, and otherwise the number
            // of separators. For example, "a\nb\nc" with a "\n" separator finds index 1, then 3,
            // then -1, giving 2.
            if (pString.length > 0) {
                val sLineSeparator = DialogUtils.lineSeparator
                var sIndex = pString.indexOf(sLineSeparator)

                if (sIndex < 0) {
                    lineCount = 0
                } else {
                    var nCount = 1 // LF
                    while (sIndex > 0) {
                        sIndex = pString.indexOf(sLineSeparator, sIndex + 1)

                        if (sIndex > 0) {
                            nCount += 1
                        }
                    }

                    lineCount = nCount // LF
                }
            } else {
                lineCount = -1
            }

            // This holds only when at least one separator was found, so single-line and empty
            // messages fall through to the Toast.
            if (lineCount + 1 > 1) {
                // Message...
                snackbar = Snackbar.make(
                    pActivity.findViewById(android.R.id.content), pString,
                    Snackbar.LENGTH_LONG
                )

                // The same background is set on both the Snackbar view and its text view, so the
                // text area matches the bar.
                snackbar.getView().setBackground(getBackgroundDrawable())


                val snackTextId: Int = R.id.snackbar_text
                // The text view is looked up by id and may be missing, so the styling below runs
                // only when it is found.
                snackText = snackbar.getView().findViewById(snackTextId)

                if (snackText != null) {
                    // Multi-line text is allowed but capped at three lines, so longer messages are
                    // cut.
                    snackText.setMaxLines(3)
                    snackText.setSingleLine(false)
                    snackText.setPadding(5, 0, 0, 0)
                    snackText.setBackground(getBackgroundDrawable()) // Snackbar layout

                    snackText.setTextColor(getCompatColor(R.color.colorMessage))
                }

                snackbar.show()
            } else {
                // On API 31 and above, messages without a line separator still use a centred long
                // Toast, as on older versions.
                val toast = Toast.makeText(pActivity.getApplicationContext(), pString, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        } else {
            val toast = Toast.makeText(pActivity.getApplicationContext(), pString, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }


    /**
     * A null action bar leaves everything unchanged. Otherwise the title and home display are
     * hidden before the custom view is set and shown.
     */
    fun setupDialogView(pContext: Context, builder: ActionBar?) {
        if (builder != null) {

            // Set custom view:
            val mInflater = LayoutInflater.from(pContext)
            // The layout is inflated with no parent, so its root layout params are not applied by
            // a parent.
            val mView = mInflater.inflate(R.layout.dialog_list, null)

            // Flags passed to setDisplayOptions are given as ActionBar constants; the last call enables
            // custom display after the custom view is set.
            builder.setDisplayHomeAsUpEnabled(false)
            // Passing 0 as the options with a single-flag mask clears only that flag and leaves
            // the other display options as they were.
            builder.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE)
            builder.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME)

            builder.setCustomView(mView)

            builder.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM)
        }
    }

    @JvmStatic
    fun loadSampledImage(mImageView: ImageView, drawableId: Int) {
        // Both drawable and bitmap are cleared first, so the old image is released before the new
        // one is decoded.
        mImageView.setImageDrawable(null)
        mImageView.setImageBitmap(null)

        val options: BitmapFactory.Options = BitmapFactory.Options()
        // A sample size of 2 halves the width and height, so an 800×600 resource decodes to
        // 400×300, about a quarter of the pixels.
        options.inSampleSize = 2

        val bitmap: Bitmap = BitmapFactory.decodeResource(Globals.sContext.getResources(), drawableId, options)

        mImageView.setImageBitmap(bitmap)
    }

    /**
     * The string resource [pResId]; [pExpression] names the expression in the error raised if the
     * resources give no text.
     */
    @JvmStatic
    fun getString(pContext: Context, pResId: Int, pExpression: String): String {
        val text: String? = pContext.resources.getString(pResId)
        // checkNotNull throws IllegalStateException whose message is pExpression.
        return checkNotNull(text) { pExpression }
    }

    /** Adds the string resource [pResId] to [pList]. */
    @JvmStatic
    fun addString(pContext: Context, pResId: Int, pList: MutableList<String>) {
        pList.add(pContext.resources.getString(pResId))
    }

    /** The parts joined in their order. */
    @JvmStatic
    fun join(vararg pParts: String?): String {
        // Parts are joined with no separator, and null parts become the text "null", so join("a",
        // null) gives "anull".
        return pParts.joinToString("")
    }

    /** True when the setting stored under [pKey] holds the string resource [pValueId]. */
    @JvmStatic
    fun isOptionSet(pContext: Context, pValueId: Int, pKey: String): Boolean {
        // The stored setting is compared with the resolved resource text, so a missing setting
        // compares unequal and gives false.
        return SettingsHelper.getStringSetting(pKey) == pContext.resources.getString(pValueId)
    }


    /** True when the setting whose key is the string resource [pKeyId] holds [pValue]. */
    fun isAuthorityGranted(pContext: Context, pKeyId: Int, pValue: String): Boolean {
        // Here the setting key is taken from a string resource, while the expected value is given
        // directly.
        return SettingsHelper.getStringSetting(pContext.resources.getString(pKeyId)) == pValue
    }

    /** A list row: the on/off mark followed by the option text. */
    fun withSubtitle(pMark: String, pText: String): String {
        return pMark + pText
    }

    /** An empty list view for a dialog; [pParameterName] names [pContext] in the error if it is null. */
    fun createListView(pContext: Context?, pParameterName: String, pViewContext: Context): ListView {
        // Only pViewContext is used to build the view. pContext is checked for null, and a null
        // throws IllegalStateException with pParameterName as its message.
        checkNotNull(pContext) { pParameterName }
        return ListView(pViewContext)
    }
}
