/*
 * Smooths a stream of position fixes with a one-dimensional Kalman-style filter: each update grows
 * the stored variance with the elapsed time, then blends in the new fix by a gain set from that
 * variance and the fix's accuracy.
 */
package app.dialog;

public final class LocationFilter {
    private long timestamp;
    private double latitude = 0.0d;
    private double longitude = 0.0d;
    private float variance = -1.0f;
    private int accuracy = 0;

    public int getAccuracy() {
        return this.accuracy;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void update(double newLatitude, double newLongitude, float accuracy, long pTimeStamp, float pQ_metres_per_second) {
        float lAccuracy = accuracy;
        if (accuracy < 1.0f) {
            lAccuracy = 1.0f;
        }
        // A negative variance means no fix has been taken yet, so the first call just adopts the
        // fix as it is.
        if (this.variance < 0.0f) {
            this.timestamp = pTimeStamp;
            this.latitude = newLatitude;
            this.longitude = newLongitude;
            this.variance = accuracy * accuracy;
            return;
        }
        long lTimeIncMsec = pTimeStamp - this.timestamp;
        if (lTimeIncMsec > 0) {
            // Adds q squared times the elapsed milliseconds divided by 1000, so the growth is per
            // second of gap.
            this.variance = (((pQ_metres_per_second * lTimeIncMsec) * pQ_metres_per_second) / 1000) + this.variance;
            this.timestamp = pTimeStamp;
        }
        // Example: variance 25 and accuracy 5 give a gain of 0.5, so the position moves halfway to
        // the fix and the variance halves to 12.5.
        float lK = this.variance / ((lAccuracy * lAccuracy) + this.variance);
        this.latitude = this.latitude + (lK * (newLatitude - this.latitude));
        this.longitude = this.longitude + (lK * (newLongitude - this.longitude));
        this.variance *= 1.0f - lK;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }
}
