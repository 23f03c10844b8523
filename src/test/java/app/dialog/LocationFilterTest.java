package app.dialog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocationFilterTest {
    @Test
    public void firstFixIsTakenAsIsThenLaterFixesAreWeighedByElapsedTimeAndAccuracy() {
        LocationFilter filter = new LocationFilter();
        // The first fix becomes the estimate whatever its accuracy.
        filter.update(10.0, 20.0, 3.0f, 1000L, 3.0f);
        assertEquals(10.0, filter.getLatitude(), 0.0);
        assertEquals(20.0, filter.getLongitude(), 0.0);
        // variance 9 + 3*3*2000/1000 = 27 against accuracy 3: gain 27/36 = 0.75
        filter.update(11.0, 22.0, 3.0f, 3000L, 3.0f);
        // 10 + 0.75 * (11 - 10) = 10.75, and for longitude 20 + 0.75 * 2 = 21.5.
        assertEquals(10.75, filter.getLatitude(), 1e-6);
        assertEquals(21.5, filter.getLongitude(), 1e-6);
        // a fix that does not move forward in time adds no uncertainty: variance 27*0.25 = 6.75, gain 6.75/15.75
        filter.update(10.75 + 1.575, 21.5, 3.0f, 3000L, 3.0f);
        // 1.575 * 6.75 / 15.75 = 0.675.
        assertEquals(10.75 + 0.675, filter.getLatitude(), 1e-6);
    }
}
