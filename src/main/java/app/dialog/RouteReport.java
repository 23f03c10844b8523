/*
 * Holds a route as a PointStructure plus one name per point, and renders it as text to an output
 * stream and as a list of share strings. writeTo checks the data file type setting: GPX goes
 * through writeGpx, and otherwise a chart page is built from resource script fragments, with the
 * title and each point's name and coordinates substituted in. Coordinates are stored as integers
 * scaled by 10000000 and are divided back to degrees as floats on output. Both writers index the
 * names list by point, so it needs an entry for each of getPointCount points.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.telbedor.directiondistancemeter.R;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.ui.DistanceUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RouteReport extends PointStructure {
    public static final int KIND;
    /**
     * One name per point, in the same order as the latitude and longitude lists.
     */
    private ArrayList pointNames;

    static {
        KIND = 0;
    }

    /**
     * Names start empty here, so they must be added through getPointNames before writing if the
     * base reports any points.
     */
    public RouteReport(String title, long timestamp) {
        super(timestamp, false, title);
        this.pointNames = new ArrayList();
    }

    @Override
    public final Object clone() {
        // The base copy is cast to RouteReport, then given a fresh names list filled from this
        // one, so the clone does not share the list with the original.
        RouteReport lRouteReport =
                (RouteReport) copy();
        lRouteReport.pointNames = new ArrayList();
        ArrayList pointNames = lRouteReport.pointNames;
        pointNames.addAll(this.pointNames);
        return lRouteReport;
    }

    // Builds the chart page from the script resources and writes it to the stream.
    public final void writeTo(OutputStream outputStream) {
        Context lContext = AppContext.getContext();
        // The data file type setting chooses GPX; any other value writes KML.
        if (DialogUtils.isOptionSet(lContext, R.string.setting_data_file_type_option_gpx, lContext.getResources().getString(R.string.setting_data_file_type))) {
            writeGpx(outputStream);
            return;
        }
        // The page is built by concatenation in five stages: header scripts, point name scripts,
        // middle scripts, point coordinate lines and base scripts.
        String lData = "";
        String[] lScripts =
                lContext.getResources()
                        .getStringArray(
                                R.array.route_chart_header_scripts);
        Intrinsics.checkNotNullExpressionValue(lScripts, "lContext.resources.getSt\u2026ute_chart_header_scripts)");
        for (String lItem : lScripts) {
            Intrinsics.checkNotNullExpressionValue(lItem, "lItem");
            String lScript2 = lItem;
            // A header line without "%1" is copied as is; otherwise each "%1" becomes the title,
            // and every line is followed by the separator.
            String lData2 =
                    lData + (StringsKt.indexOf(lScript2, "%1", 0, false) < 0
                            ? lScript2 + DialogUtils.getLineSeparator()
                            : StringsKt.replace(lScript2, "%1", getTitle(), false) + DialogUtils.getLineSeparator());
            lData = lData2;
        }
        int lSize = getPointCount();
        for (int lIndex = 0; lIndex < lSize; lIndex++) {
            // The same point-name template is read once per point: "%2" takes the name, "%3" the
            // longitude and "%4" the latitude. For example, a stored longitude of 123456789 is
            // written as 12.345679.
            String lString =
                    DialogUtils.getString(
                            lContext,
                            R.string.route_chart_point_names_scripts,
                            "lContext.resources.getSt\u2026hart_point_names_scripts)");
            Object obj = this.pointNames.get(lIndex);
            Intrinsics.checkNotNullExpressionValue(obj, "mPointNames[lIndex]");
            String lScript = StringsKt.replace(lString, "%2", (String) obj, false);
            String lData3 =
                    lData +
                            StringsKt.replace(
                                    StringsKt.replace(lScript, "%3",
                                            String.valueOf(getLongitudes().get(lIndex).intValue() / 10000000.0f), false),
                                    "%4",
                                    String.valueOf(getLatitudes().get(lIndex).intValue() / 10000000.0f), false) +
                            DialogUtils.getLineSeparator();
            lData = lData3;
        }
        String[] lScripts2 =
                lContext.getResources()
                        .getStringArray(
                                R.array.route_chart_middle_scripts);
        Intrinsics.checkNotNullExpressionValue(lScripts2, "lContext.resources.getSt\u2026ute_chart_middle_scripts)");
        for (String lItem2 : lScripts2) {
            Intrinsics.checkNotNullExpressionValue(lItem2, "lItem");
            String lScript3 = lItem2;
            // The middle scripts get the same "%1" title substitution as the header, joined with
            // TextUtils.concat.
            String lData4 = TextUtils.concat(
                    lData,
                            StringsKt.indexOf(lScript3, "%1", 0, false) < 0
                                    ? lScript3
                                    : StringsKt.replace(lScript3, "%1", getTitle(), false),
                            DialogUtils.getLineSeparator()).toString();
            lData = lData4;
        }
        int lSize2 = getPointCount();
        for (int lIndex2 = 0; lIndex2 < lSize2; lIndex2++) {
            // Each point line is the longitude, the parentheses string, the latitude, the
            // parentheses string again, then the point script.
            String lData5 = TextUtils.concat(new StringBuilder().append(lData)
                    .append(getLongitudes().get(lIndex2).intValue() / 10000000.0f)
                    .append(lContext.getResources().getString(R.string.other_parentheses))
                    .append(getLatitudes().get(lIndex2).intValue() / 10000000.0f)
                    .append(lContext.getResources().getString(R.string.other_parentheses)),
                    lContext.getResources().getString(R.string.route_chart_point_scripts),
                    DialogUtils.getLineSeparator()).toString();
            lData = lData5;
        }
        String[] lScripts3 =
                lContext.getResources()
                        .getStringArray(
                                R.array.route_chart_base_scripts);
        // Every base script except the last is followed by a separator, so the output ends without
        // a trailing line break.
        for (int lIndex3 = 0; lIndex3 < lScripts3.length; lIndex3++) {
            String lData6 = lData + (lIndex3 < lContext.getResources()
                            .getStringArray(
                                    R.array.route_chart_base_scripts)
                            .length
                            - 1
                    ? lContext.getResources()
                    .getStringArray(
                            R.array.route_chart_base_scripts)[lIndex3]
                    + DialogUtils.getLineSeparator()
                    : lContext.getResources()
                    .getStringArray(
                            R.array.route_chart_base_scripts)[lIndex3]);
            lData = lData6;
        }
        try {
            String str = lData;
            // Encoded as UTF-8 so that non-ASCII titles and names keep their characters.
            byte[] bytes = str.getBytes(kotlin.text.Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            // The stream is closed here on success, and in the catch if write throws; the
            // exception is swallowed.
            outputStream.write(bytes);
            outputStream.close();
        } catch (IOException exception) {
            // write failures are ignored
            try { outputStream.close(); } catch (IOException ignored) { }
        }
    }

    /**
     * The GPX form of writeTo: header lines with "%1" replaced by the title, one rtept line per
     * point with its name, then the footer, and closes the stream. An IOException is ignored.
     */
    private void writeGpx(OutputStream pOutputStream) {
        Context lContext = AppContext.getContext();
        StringBuilder lData = new StringBuilder();
        // String.replace swaps every "%1" in a header line for the title.
        for (String lItem : lContext.getResources().getStringArray(R.array.route_header_scripts_gpx)) {
            lData.append(lItem.replace("%1", getTitle())).append(DialogUtils.getLineSeparator());
        }
        for (int lIndex = 0; lIndex < getPointCount(); lIndex++) {
            // In the GPX point script "%1" is the latitude, "%2" the longitude and "%3" the name,
            // the reverse coordinate order from the chart's "%3" and "%4".
            lData.append(lContext.getResources().getString(R.string.route_point_script_gpx)
                    .replace("%1", String.valueOf(getLatitudes().get(lIndex).intValue() / 10000000.0f))
                    .replace("%2", String.valueOf(getLongitudes().get(lIndex).intValue() / 10000000.0f))
                    .replace("%3", (String) this.pointNames.get(lIndex))).append(DialogUtils.getLineSeparator());
        }
        // Footer lines are joined with the separator and, unlike the header lines, are not
        // followed by one at the end.
        lData.append(TextUtils.join(DialogUtils.getLineSeparator(), lContext.getResources().getStringArray(R.array.route_footer_scripts_gpx)));
        try {
            pOutputStream.write(lData.toString().getBytes(StandardCharsets.UTF_8));
            pOutputStream.close();
        } catch (IOException e) {
            try { pOutputStream.close(); } catch (IOException ignored) { }
        }
    }

    /**
     * Returns the live list, so callers that edit it change this route's names.
     */
    public final ArrayList getPointNames() {
        return this.pointNames;
    }

    /** The names MapsActivity shares and exports a route by. */
    public final ArrayList<String> getShareInfo() {
        // Each call builds a new list from the current title, distance and timestamp.
        return buildSummary();
    }

    public final void exportTo(OutputStream outputStream) {
        // Delegates to writeTo, so the stream is closed by the time this returns.
        writeTo(outputStream);
    }

    /**
     * Returns six strings in order: the title, the total label with the title, a preview summary,
     * the formatted total distance, the route's date and time, and a closing text made from
     * resource strings.
     */
    public final ArrayList<String> buildSummary() {
        Context context = AppContext.getContext();
        Calendar lCalendar = Calendar.getInstance();
        ArrayList<String> lArray = new ArrayList<>();
        lArray.add(getTitle());
        lArray.add(context.getResources()
                .getString(R.string.total_label) + " " + getTitle());
        lArray.add(DialogUtils.join(context.getResources()
                .getString(R.string.route_preview_summary), " ", context.getResources().getString(R.string.route_preview_point), getTitle(), context.getResources().getString(R.string.route_preview_details)));
        lArray.add(context.getResources()
                .getString(R.string.route_preview_distance) + " " + DistanceUtils.formatDistance(context,
                getTotalDistance(), true));
        // The calendar is set to the route's timestamp so that both patterns format that time, not
        // the current one.
        lCalendar.setTimeInMillis(getTimestamp());
        // Both formatters use Locale.US, so the date and time text does not vary with the device
        // locale.
        lArray.add(DialogUtils.join(context.getResources()
                .getString(R.string.route_chart_details), " ", new SimpleDateFormat(context.getResources()
                .getString(R.string.date_format), Locale.US).format(lCalendar.getTime()), " ", new SimpleDateFormat(context.getResources()
                .getString(R.string.time_format_2), Locale.US).format(lCalendar.getTime())));
        lArray.add(context.getResources()
                .getString(R.string.page_button_others_tab) + DialogUtils.getLineSeparator() + context.getResources()
                .getString(R.string.route_preview_summary) + " " + context.getResources()
                .getString(R.string.route_label) + " " + context.getResources()
                .getString(R.string.page_name_report));
        return lArray;
    }

    /**
     * Builds a route from stored points; pNames is read only when it has exactly pPoints entries.
     */
    public RouteReport(String pTitle, long pTimestamp, int pPoints, ArrayList pLatitudes, ArrayList pLongitudes, ArrayList pNames) {
        super(false, pTitle, pTimestamp, pPoints, pLatitudes, pLongitudes);
        Intrinsics.checkNotNullParameter(pTitle, "pTitle");
        // Names are copied only when their count equals the point count; otherwise the route keeps
        // an empty name for each point.
        if (pPoints <= 0 || pNames.size() != pPoints) {
            this.pointNames = new ArrayList();
            // Fills blanks up to getPointCount, the base's count, rather than pPoints, so there is
            // one name for each point the base holds.
            for (int lIndex = 0; lIndex < getPointCount(); lIndex++) {
                this.pointNames.add("");
            }
            return;
        }
        this.pointNames = new ArrayList();
        int lLoop01 = pPoints;
        // Takes the first pPoints names in order.
        for (int lIndex = 0; lIndex < lLoop01; lIndex++) {
            ArrayList arrayList = this.pointNames;
            arrayList.add(pNames.get(lIndex));
        }
    }
}
