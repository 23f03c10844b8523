/*
 * Round-trips a track and a route through RecordStore: each is saved, then read back from the file
 * under the app's files directory whose name savedFileName derives from the same object, and the
 * copy must match the original's title, times, coordinates and point names.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aSavedTrackReadsBackWithItsPointsAndTimes() {
        // Two points 60 s apart: offsets 0 and 60, start 1000 ms and end 61000 ms; the second
        // coordinate list repeats one value, so the points differ in the first only.
        Track track = new Track("Walk", 5L, 1000L, 61000L, 2, new ArrayList<>(Arrays.asList(0, 60)),
                new ArrayList<>(Arrays.asList(356812345, 356822345)), new ArrayList<>(Arrays.asList(1397671234, 1397671234)));
        RecordStore.saveTrack(track, true);

        // The path is derived from the track again, so this passes only if saveTrack and
        // savedFileName agree on the name.
        Track read = RecordStore.readTrack(new File(context.getFilesDir(), RecordStore.savedFileName(track, false)), false);
        assertEquals("Walk", read.getTitle());
        assertEquals(track.getTimestamp(), read.getTimestamp());
        assertEquals(61000L, read.getEndTime());
        assertEquals(Arrays.asList(0, 60), read.getTimeOffsets());
        assertEquals(track.getLatitudes(), read.getLatitudes());
        // A delta of 0.0 demands the identical double for total distance after the round trip.
        assertEquals(track.getTotalDistance(), read.getTotalDistance(), 0.0);
    }

    @Test
    public void aSavedRouteReadsBackWithNamesThatHoldTheSeparator() {
        // "Gate, north" holds a comma, so a name containing the separator must come back whole
        // rather than split into extra fields.
        RouteReport route = new RouteReport("Tour", 7L, 2, new ArrayList<>(Arrays.asList(356812345, 356822345)),
                new ArrayList<>(Arrays.asList(1397671234, 1397681234)), new ArrayList<>(Arrays.asList("Start", "Gate, north")));
        RecordStore.saveRoute(route, false);

        RouteReport read = RecordStore.readRoute(new File(context.getFilesDir(), RecordStore.savedFileName(route, false)), false);
        assertEquals("Tour", read.getTitle());
        assertEquals(route.getLongitudes(), read.getLongitudes());
        assertEquals(Arrays.asList("Start", "Gate, north"), read.getPointNames());
    }
}
