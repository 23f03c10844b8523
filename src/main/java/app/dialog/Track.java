/*
 * Holds one recorded track on top of PointStructure's point lists, adding start and end times and
 * a per-point time offset in seconds. addLocation stamps each new point with the device clock
 * before handing it to the base class. buildSummary turns the stored data into a fixed-order list
 * of display strings that other code reads by index. writeTrackingScript writes the points to a
 * stream as KML or GPX text built from string resources, and closes that stream itself. clone
 * gives a copy whose lists are separate from this track's.
 */
package app.dialog;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.telbedor.directiondistancemeter.R;

import kotlin.jvm.internal.Intrinsics;
import app.ui.DistanceUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class Track extends PointStructure {
    public static final int TYPE_DEFAULT = 0;
    /**
     * The flag is only stored and copied here; nothing in this class checks it before adding
     * points.
     */
    private boolean paused;
    /**
     * Epoch milliseconds taken from the device clock in addLocation, or passed in when a track is
     * loaded.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Holds one entry per point, in seconds since startTime with 0 for the first point, and is
     * kept parallel to the base class's coordinate lists.
     */
    private ArrayList<Integer> timeOffsets = new ArrayList<>();

    public Track(String pTitle) {
        super(pTitle);
        Intrinsics.checkNotNullParameter(pTitle, "pTitle");
        this.paused = false;
    }

    /**
     * Loading form with no points: paused stays false by default and the offset list starts empty.
     */
    public Track(long timestamp, long pStartTime, long pEndTime, String pTitle) {
        super(timestamp, true, pTitle);
        this.startTime = pStartTime;
        this.endTime = pEndTime;
        this.timeOffsets = new ArrayList<>();
    }

    public Track(String pTitle, long timestamp, long pStartTime, long pEndTime, int pPointCount, ArrayList<Integer> pTimeOffsets, ArrayList<Integer> pLatitudes, ArrayList<Integer> pLongitudes) {
        super(true, pTitle, timestamp, pPointCount, pLatitudes, pLongitudes);
        Intrinsics.checkNotNullParameter(pTitle, "pTitle");
        Intrinsics.checkNotNullParameter(pLatitudes, "pLatitudes");
        Intrinsics.checkNotNullParameter(pLongitudes, "pLongitudes");
        this.paused = false;
        this.startTime = pStartTime;
        this.endTime = pEndTime;
        // Offsets are copied only when their count matches the point count; otherwise the track
        // starts with none rather than with a misaligned list.
        if (pPointCount > 0 && pTimeOffsets.size() == pPointCount) {
            this.timeOffsets = new ArrayList<>();
            for (int i = 0; i < pPointCount; i++) {
                this.timeOffsets.add(pTimeOffsets.get(i));
            }
        } else {
            this.timeOffsets = new ArrayList<>();
        }
    }

    /** The names MapsActivity shares and exports a track by. */
    public ArrayList<String> getShareInfo() {
        return buildSummary();
    }

    /**
     * Delegates to writeTrackingScript, so the same format setting and stream-closing behaviour
     * apply.
     */
    public void exportTo(OutputStream pOutputStream) {
        writeTrackingScript(pOutputStream);
    }

    /**
     * The entry order is fixed and read by index elsewhere: 0 title, 1 labelled title, 2
     * information line, 3 start, 4 end, 5 length, 6 duration, 7 average speed, 8 path time, 9
     * signature.
     */
    public ArrayList<String> buildSummary() {
        Context lContext = AppContext.getContext();
        Calendar lCalendar = Calendar.getInstance();
        ArrayList<String> lList = new ArrayList<>();
        lList.add(getTitle());
        lList.add(lContext.getResources().getString(R.string.trackTitle) + " " + getTitle());
        lList.add(DialogUtils.join(lContext.getResources().getString(R.string.trackInformation), " ", lContext.getResources().getString(R.string.trackInfoName), getTitle(), lContext.getResources().getString(R.string.trackInfoBracket)));
        lCalendar.setTimeInMillis(this.startTime);
        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(lContext.getResources().getString(R.string.trackDateFormat), Locale.US);
        SimpleDateFormat lSimpleTimeFormat = new SimpleDateFormat(lContext.getResources().getString(R.string.trackTimeFormat), Locale.US);
        lList.add(DialogUtils.join(lContext.getResources().getString(R.string.trackStartTime), " ", lSimpleDateFormat.format(lCalendar.getTime()), " ", lSimpleTimeFormat.format(lCalendar.getTime())));
        lCalendar.setTimeInMillis(this.endTime);
        lList.add(DialogUtils.join(lContext.getResources().getString(R.string.trackEndTime), " ", lSimpleDateFormat.format(lCalendar.getTime()), " ", lSimpleTimeFormat.format(lCalendar.getTime())));
        lList.add(lContext.getResources().getString(R.string.trackLength) + " " + DistanceUtils.formatDistance(lContext, getTotalDistance(), true));
        long lTimeDifMsec = this.endTime - this.startTime;
        // Example: 3,725,000 ms splits into 1 hour, 2 minutes and 5 seconds and is shown as
        // 1:02:05. Minutes and seconds are zero-padded; hours are not.
        int iHours = (int) Math.floor(lTimeDifMsec / 3600000);
        long lTimeDifMsec2 = lTimeDifMsec - (iHours * 3600000);
        int iMinutes = (int) Math.floor(lTimeDifMsec2 / 60000);
        int iSeconds = (int) Math.floor((lTimeDifMsec2 - (iMinutes * 60000)) / 1000);
        lList.add(lContext.getResources().getString(R.string.trackDuration) + " " + iHours + (iMinutes < 10 ? ":0" : ":") + iMinutes + (iSeconds < 10 ? ":0" : ":") + iSeconds);
        double dAverageSpeedKmH = 0.0d;
        // Speed stays 0 when the track has no distance. Otherwise distance per millisecond is
        // scaled by 3,600,000 to give distance per hour.
        if (!(getTotalDistance() <= 0.0d)) {
            dAverageSpeedKmH = 3600000.0d * (getTotalDistance() / lTimeDifMsec);
        }
        lList.add(lContext.getResources().getString(R.string.trackAverageSpeed) + " " + DistanceUtils.formatDistance(lContext, dAverageSpeedKmH, true) + lContext.getResources().getString(R.string.averageSpeedUnit));
        // The path line shows the track's own timestamp, not its start or end time.
        lCalendar.setTimeInMillis(getTimestamp());
        lList.add(DialogUtils.join(lContext.getResources().getString(R.string.trackPath), " ", lSimpleDateFormat.format(lCalendar.getTime()), " ", lSimpleTimeFormat.format(lCalendar.getTime())));
        lList.add(lContext.getResources().getString(R.string.trackSignature) + DialogUtils.getLineSeparator() + lContext.getResources().getString(R.string.trackInformation) + " " + lContext.getResources().getString(R.string.trackVersion) + " " + lContext.getResources().getString(R.string.trackURL));
        return lList;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override // PointStructure
    public void addLocation(Location location) {
        Calendar lCalendar = Calendar.getInstance();
        // This is checked before super.addLocation adds the point. The first point therefore sets
        // startTime and offset 0, while each later point moves endTime and records whole seconds
        // since the start.
        if (getPointCount() > 0) {
            this.endTime = lCalendar.getTimeInMillis();
            // Example: a point 90,500 ms after the start is stored as 90, because the long
            // division truncates.
            this.timeOffsets.add(Integer.valueOf((int) ((this.endTime - this.startTime) / 1000)));
        } else {
            this.startTime = lCalendar.getTimeInMillis();
            this.timeOffsets.add(0);
        }
        super.addLocation(location);
    }

    @Override // PointStructure
    public Track clone() {
        // copy() supplies the Track instance and the fields are then set explicitly. The four
        // lists are rebuilt as new ArrayLists, so adding points to the clone or the original
        // leaves the other unchanged.
        Track lTrack = (Track) copy();
        lTrack.setTitle(getTitle());
        lTrack.setEnabled(getEnabled());
        lTrack.paused = this.paused;
        lTrack.setTimestamp(getTimestamp());
        lTrack.startTime = this.startTime;
        lTrack.endTime = this.endTime;
        lTrack.setTotalDistance(getTotalDistance());
        lTrack.setPointCount(getPointCount());
        lTrack.timeOffsets = new ArrayList<>();
        lTrack.timeOffsets.addAll(this.timeOffsets);
        lTrack.setDistances(new ArrayList<>());
        lTrack.getDistances().addAll(getDistances());
        lTrack.setLatitudes(new ArrayList<>());
        lTrack.getLatitudes().addAll(getLatitudes());
        lTrack.setLongitudes(new ArrayList<>());
        lTrack.getLongitudes().addAll(getLongitudes());
        return lTrack;
    }

    public void writeTrackingScript(OutputStream pOutputStream) {
        String lFooterLine;
        Context lContext = AppContext.getContext();
        // The data file type setting chooses GPX; any other value writes KML.
        if (DialogUtils.isOptionSet(lContext, R.string.setting_data_file_type_option_gpx, lContext.getResources().getString(R.string.setting_data_file_type))) {
            writeGpxScript(pOutputStream);
            return;
        }
        // Each header line has "%1" replaced by the title and ends with a line separator.
        String[] arrLines = lContext.getResources().getStringArray(R.array.tracking_header_scripts);
        Intrinsics.checkNotNullExpressionValue(arrLines, "lContext.resources.getSt\u2026_tracking_header_scripts)");
        String lText = "";
        for (String lItem : arrLines) {
            Intrinsics.checkNotNullExpressionValue(lItem, "lItem");
            if (lItem.indexOf("%1") >= 0) {
                String lLine = lItem.replace("%1", getTitle());
                lText = lText + lLine + DialogUtils.getLineSeparator();
            } else {
                lText = lText + lItem + DialogUtils.getLineSeparator();
            }
        }
        int iPointCount = getPointCount();
        // Coordinates are stored as integers scaled by 10^7, so 515000000 becomes 51.5. Each line
        // is longitude, latitude, then the default altitude.
        for (int i = 0; i < iPointCount; i++) {
            String lLatLngText = (getLongitudes().get(i).intValue() / 10000000.0f) + lContext.getResources().getString(R.string.settingsComma) + (getLatitudes().get(i).intValue() / 10000000.0f) + lContext.getResources().getString(R.string.settingsComma);
            lText = lText + lLatLngText + lContext.getResources().getString(R.string.defaultAltitude) + DialogUtils.getLineSeparator();
        }
        int iFooterCount = lContext.getResources().getStringArray(R.array.tracking_footer_scripts).length;
        // Every footer line except the last gets a separator, so the text ends without a trailing
        // line break.
        for (int iFooter = 0; iFooter < iFooterCount; iFooter++) {
            if (iFooter < lContext.getResources().getStringArray(R.array.tracking_footer_scripts).length - 1) {
                String lFooterItem = lContext.getResources().getStringArray(R.array.tracking_footer_scripts)[iFooter];
                lFooterLine = lFooterItem + DialogUtils.getLineSeparator();
            } else {
                lFooterLine = lContext.getResources().getStringArray(R.array.tracking_footer_scripts)[iFooter];
            }
            lText = lText + lFooterLine;
        }
        // The stream is closed here on both success and failure, so callers must not write to it
        // afterwards. An IOException is swallowed and the caller is not told.
        try {
            byte[] strByteArrayUtf8 = lText.getBytes(StandardCharsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(strByteArrayUtf8, "this as java.lang.String).getBytes(charset)");
            pOutputStream.write(strByteArrayUtf8);
            pOutputStream.close();
        } catch (IOException e) {
            try { pOutputStream.close(); } catch (IOException ignored) { }
        }
    }

    /**
     * The GPX form of writeTrackingScript: header lines with "%1" replaced by the title, one trkpt
     * line per point, then the footer, and closes the stream. An IOException is ignored.
     */
    private void writeGpxScript(OutputStream pOutputStream) {
        Context lContext = AppContext.getContext();
        StringBuilder lTrackData = new StringBuilder();
        for (String lItem : lContext.getResources().getStringArray(R.array.tracking_header_scripts_gpx)) {
            lTrackData.append(lItem.replace("%1", getTitle())).append(DialogUtils.getLineSeparator());
        }
        // Unlike the KML loop, the point template takes latitude as %1 before longitude as %2.
        for (int i = 0; i < getPointCount(); i++) {
            lTrackData.append(lContext.getResources().getString(R.string.tracking_point_script_gpx)
                    .replace("%1", String.valueOf(getLatitudes().get(i).intValue() / 10000000.0f))
                    .replace("%2", String.valueOf(getLongitudes().get(i).intValue() / 10000000.0f))
                    .replace("%3", lContext.getResources().getString(R.string.defaultAltitude))).append(DialogUtils.getLineSeparator());
        }
        // TextUtils.join puts separators only between footer lines, which matches the KML footer
        // handling.
        lTrackData.append(TextUtils.join(DialogUtils.getLineSeparator(), lContext.getResources().getStringArray(R.array.tracking_footer_scripts_gpx)));
        try {
            pOutputStream.write(lTrackData.toString().getBytes(StandardCharsets.UTF_8));
            pOutputStream.close();
        } catch (IOException e) {
            try { pOutputStream.close(); } catch (IOException ignored) { }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes affect this track.
     */
    public ArrayList<Integer> getTimeOffsets() {
        return this.timeOffsets;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public long getStartTime() {
        return this.startTime;
    }
}
