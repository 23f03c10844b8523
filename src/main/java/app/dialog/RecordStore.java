package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telbedor.directiondistancemeter.R;
import com.telbedor.directiondistancemeter.SurfaceCompassView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

import settings.SettingsHelper;

/**
 * The app's track and route files in filesDir, plus a few helpers the dialogs share.
 *
 * A track file holds one value per line: title (its line breaks and backslashes escaped), timestamp, start time, end time, point count, then
 * one line "seconds offset,latitude,longitude" per point (the offset left empty when the track has none) (coordinates as degrees times 1e7). A
 * route file holds title, timestamp, point count, then one line "latitude,longitude,name" per
 * point. Saved files are named prefix + timestamp + data suffix (tracks: string R.string.file_prefix_tracking, routes:
 * string R.string.file_prefix_route). The share copies and exports have fixed names: track copy R.string.file_name_share_track, track
 * export R.string.file_name_export_track, route copy R.string.file_name_share_route, route export R.string.file_name_export_route.
 */
public final class RecordStore {
    /**
     * Point lines are split on this separator. Only route names may contain it, which is why names
     * come last and are read with a split limit.
     */
    private static final String FIELD_SEPARATOR = ",";

    private final int keysArrayId;

    /**
     * A view on one list of setting keys (a string array resource): slot i is the key at index i.
     */
    public RecordStore(int pKeysArrayId) {
        this.keysArrayId = pKeysArrayId;
    }

    /**
     * True when nothing is stored under the key of slot pSlot.
     */
    public boolean isSlotEmpty(int pSlot) {
        // pSlot must be an index into the array, or this throws ArrayIndexOutOfBoundsException.
        String key = AppContext.getContext().getResources().getStringArray(this.keysArrayId)[pSlot];
        return SettingsHelper.getStringSetting(key).length() == 0;
    }

    /**
     * Reads a track file; with pHeaderOnly the points are not read. Null when the file cannot be
     * read or is malformed.
     */
    public static Track readTrack(File pFile, boolean pHeaderOnly) {
        try (BufferedReader reader = open(pFile)) {
            // At end of file readLine returns null. unescapeLine or the parse calls then throw,
            // and the catch turns a short file into null.
            String title = unescapeLine(reader.readLine());
            long timestamp = Long.parseLong(reader.readLine());
            long startTime = Long.parseLong(reader.readLine());
            long endTime = Long.parseLong(reader.readLine());
            if (pHeaderOnly) {
                // This constructor takes the timestamp before the title, the reverse of the full
                // one below.
                return new Track(timestamp, startTime, endTime, title);
            }
            int count = Integer.parseInt(reader.readLine());
            ArrayList<Integer> offsets = new ArrayList<>();
            ArrayList<Integer> latitudes = new ArrayList<>();
            ArrayList<Integer> longitudes = new ArrayList<>();
            // If count is larger than the number of lines left, a null line is hit and the read
            // returns null. A count of 0 gives empty lists.
            for (int i = 0; i < count; i++) {
                // A line without an offset looks like ",473000000,85000000". split keeps the
                // leading empty field, so the field indices stay fixed.
                String[] fields = reader.readLine().split(FIELD_SEPARATOR);
                // A track without offsets has the first field empty; Track then keeps none.
                if (fields[0].length() > 0) {
                    offsets.add(Integer.parseInt(fields[0]));
                }
                latitudes.add(Integer.parseInt(fields[1]));
                longitudes.add(Integer.parseInt(fields[2]));
            }
            return new Track(title, timestamp, startTime, endTime, count, offsets, latitudes, longitudes);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads a route file; with pHeaderOnly the points are not read. Null when the file cannot be
     * read or is malformed.
     */
    public static RouteReport readRoute(File pFile, boolean pHeaderOnly) {
        try (BufferedReader reader = open(pFile)) {
            String title = unescapeLine(reader.readLine());
            long timestamp = Long.parseLong(reader.readLine());
            if (pHeaderOnly) {
                return new RouteReport(title, timestamp);
            }
            int count = Integer.parseInt(reader.readLine());
            ArrayList<Integer> latitudes = new ArrayList<>();
            ArrayList<Integer> longitudes = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // The name comes last and may itself contain the separator.
                String[] fields = reader.readLine().split(FIELD_SEPARATOR, 3);
                latitudes.add(Integer.parseInt(fields[0]));
                longitudes.add(Integer.parseInt(fields[1]));
                names.add(unescapeLine(fields[2]));
            }
            return new RouteReport(title, timestamp, count, latitudes, longitudes, names);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Saves the track in filesDir under its file name; with pStamp it first gets the current time
     * as its timestamp.
     */
    public static void saveTrack(Track pTrack, boolean pStamp) {
        // savedFileName runs first and may restamp pTrack, so the timestamp written into the file
        // matches the one in its name.
        writeTrack(pTrack, new File(filesDir(), savedFileName(pTrack, pStamp)));
    }

    /**
     * Saves the route in filesDir under its file name; with pStamp it first gets the current time
     * as its timestamp.
     */
    public static void saveRoute(RouteReport pRoute, boolean pStamp) {
        writeRoute(pRoute, new File(filesDir(), savedFileName(pRoute, pStamp)));
    }

    /**
     * The file name of a saved track or route: prefix + timestamp + data suffix. With pStamp the
     * record first gets the current time as its timestamp.
     */
    public static String savedFileName(PointStructure pRecord, boolean pStamp) {
        if (pStamp) {
            pRecord.setTimestamp(Calendar.getInstance().getTimeInMillis());
        }
        Context context = AppContext.getContext();
        int prefix = pRecord instanceof Track ? R.string.file_prefix_tracking : R.string.file_prefix_route;
        // For example, timestamp 1234567890123 gives the prefix, then "1234567890123", then the
        // data suffix. Any record that is not a Track gets the route prefix.
        return context.getResources().getString(prefix) + pRecord.getTimestamp()
                + context.getResources().getString(R.string.setting_data_file_type_dat);
    }

    /**
     * Writes the track's share copy (string R.string.file_name_share_track), readable with readTrack.
     */
    public static void writeShareCopy(Track pTrack) {
        writeTrack(pTrack, new File(filesDir(), AppContext.getContext().getResources().getString(R.string.file_name_share_track)));
    }

    /**
     * Writes the route's share copy (string R.string.file_name_share_route), readable with readRoute.
     */
    public static void writeShareCopy(RouteReport pRoute) {
        writeRoute(pRoute, new File(filesDir(), AppContext.getContext().getResources().getString(R.string.file_name_share_route)));
    }

    /**
     * Writes the track's share copy, then deletes its saved file: the track leaves the device with
     * the share.
     */
    public static void writeShareCopyAndDelete(Track pTrack) {
        // The copy is written from pTrack in memory, so deleting the saved file afterwards does
        // not affect it.
        writeShareCopy(pTrack);
        deleteTrack(pTrack);
    }

    /**
     * Writes the track's export (string R.string.file_name_export_track) with Track.writeTrackingScript.
     */
    public static void writeTrackExport(Track pTrack) {
        try {
            pTrack.writeTrackingScript(new FileOutputStream(new File(filesDir(), AppContext.getContext().getResources().getString(R.string.file_name_export_track))));
        } catch (IOException e) {
            // the export file cannot be created; the share then finds no file
        }
    }

    /**
     * Writes the route's export (string R.string.file_name_export_route) with RouteReport.writeTo.
     */
    public static void writeRouteExport(RouteReport pRoute) {
        try {
            pRoute.writeTo(new FileOutputStream(new File(filesDir(), AppContext.getContext().getResources().getString(R.string.file_name_export_route))));
        } catch (IOException e) {
            // the export file cannot be created; the share then finds no file
        }
    }

    /**
     * Deletes the track's saved file.
     */
    public static void deleteTrack(Track pTrack) {
        // Passing false keeps the current timestamp, so this builds the same name that saving
        // produced. A missing file is ignored.
        new File(filesDir(), savedFileName(pTrack, false)).delete();
    }

    /**
     * The dialog mode of a history list: 109 (opened from the settings list) when it holds 109,
     * else 101 (opened from the main menu) when it holds 101, else 100.
     */
    public static int dialogMode(ArrayList pHistory) {
        // 109 is checked first, so a history holding both values gives 109. A null history gives
        // 100.
        if (pHistory != null && pHistory.contains(109)) {
            return 109;
        }
        if (pHistory != null && pHistory.contains(101)) {
            return 101;
        }
        return 100;
    }

    /**
     * Decodes the compass layer icons once, in the order of SurfaceCompassView.getPointIconIds().
     */
    public static void loadIconBitmaps(Context pContext) {
        // Once bitmaps are set, later calls keep them, whatever context they pass.
        if (SurfaceCompassView.getIconBitmaps() != null) {
            return;
        }
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (Object id : SurfaceCompassView.getPointIconIds()) {
            // Each id must be an Integer, or the cast throws ClassCastException.
            bitmaps.add(BitmapFactory.decodeResource(pContext.getResources(), (Integer) id));
        }
        SurfaceCompassView.setIconBitmaps(bitmaps);
    }

    /**
     * The hemisphere suffix of a coordinate (0 north, 1 east, 2 south, 3 west). The text comes
     * from a table the project does not hold and does not rebuild, so the suffix stays empty and
     * the coordinate is shown without it.
     */
    public static String hemisphereSuffix(int pHemisphere) {
        return "";
    }

    private static File filesDir() {
        return AppContext.getContext().getFilesDir();
    }

    private static BufferedReader open(File pFile) throws IOException {
        // UTF-8 is used on both the read and write side, so reading matches the writers regardless
        // of the platform charset.
        return new BufferedReader(new InputStreamReader(new FileInputStream(pFile), StandardCharsets.UTF_8));
    }

    private static void writeTrack(Track pTrack, File pFile) {
        // FileOutputStream replaces any existing file of the same name, so saving again overwrites
        // it.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(pFile), StandardCharsets.UTF_8)) {
            writer.write(escapeLine(pTrack.getTitle()) + "\n" + pTrack.getTimestamp() + "\n" + pTrack.getStartTime() + "\n"
                    + pTrack.getEndTime() + "\n" + pTrack.getPointCount() + "\n");
            // Offsets are written only when there is exactly one per point. Otherwise every line
            // starts with the separator, which readTrack takes as no offset.
            boolean hasOffsets = pTrack.getTimeOffsets().size() == pTrack.getPointCount();
            for (int i = 0; i < pTrack.getPointCount(); i++) {
                writer.write((hasOffsets ? pTrack.getTimeOffsets().get(i).toString() : "") + FIELD_SEPARATOR + pTrack.getLatitudes().get(i)
                        + FIELD_SEPARATOR + pTrack.getLongitudes().get(i) + "\n");
            }
        } catch (IOException e) {
            // the track is not saved
        }
    }

    // Title and point name fields take line breaks; escaped as \n and \r (a backslash as \\), each stays one line of the file.
    private static String escapeLine(String pText) {
        // Backslashes are replaced first; otherwise the backslashes added for line breaks would be
        // doubled. A real line break becomes backslash-n, and a literal backslash-n becomes two
        // backslashes then n.
        return pText.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unescapeLine(String pLine) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < pLine.length(); i++) {
            char c = pLine.charAt(i);
            // A lone backslash at the end stays as it is. Any other escaped character maps to
            // itself, so two backslashes give one.
            if (c == '\\' && i + 1 < pLine.length()) {
                c = pLine.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            text.append(c);
        }
        return text.toString();
    }

    private static void writeRoute(RouteReport pRoute, File pFile) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(pFile), StandardCharsets.UTF_8)) {
            writer.write(escapeLine(pRoute.getTitle()) + "\n" + pRoute.getTimestamp() + "\n" + pRoute.getPointCount() + "\n");
            for (int i = 0; i < pRoute.getPointCount(); i++) {
                writer.write(pRoute.getLatitudes().get(i) + FIELD_SEPARATOR + pRoute.getLongitudes().get(i)
                        + FIELD_SEPARATOR + escapeLine((String) pRoute.getPointNames().get(i)) + "\n");
            }
        } catch (IOException e) {
            // the route is not saved
        }
    }
}
