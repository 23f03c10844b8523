/*
 * Builds a coordinates list from settings: for each key in the startup coordinates key array it
 * reads the stored string, splits it with ViewUtils.divide and turns a record of 17 or 19 fields
 * into a LocationPoint. It then fills the orders list with each point's quality and the distances
 * list with a zero for each point, so the lists line up by position. Keys whose value is empty or
 * has another field count are skipped.
 */
package app.dialog;

import android.content.Context;

import com.telbedor.directiondistancemeter.R;

import java.util.ArrayList;
import java.util.Calendar;

import settings.SettingsHelper;
import util.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

public final class KeyedRouteLoader extends CoordinatesList {
    /**
     * Record store built over the same startup coordinates key array that the constructor reads.
     */
    public static final RecordStore slotStore;

    static {
        slotStore = new RecordStore(R.array.startup_coordinates_keys);
    }

    public KeyedRouteLoader() {
        Context lContext = AppContext.getContext();
        int lKeyCount = lContext.getResources()
                .getStringArray(R.array.startup_coordinates_keys)
                .length;
        // The key array is fetched again on each pass; lIndex also forms the point's code.
        for (int lIndex = 0; lIndex < lKeyCount; lIndex++) {
            String lKey = lContext.getResources()
                    .getStringArray(R.array.startup_coordinates_keys)[lIndex];
            Intrinsics.checkNotNullExpressionValue(lKey, "lContext.resources.getSt\u2026ordinates_keys)[lIndex01]");
            String lValue = SettingsHelper.getStringSetting(lKey);
            ArrayList<String> lDivided = (lValue.length() > 0) ?
                    ViewUtils.divide(lValue) : null;
            // Only 17-field and 19-field records are accepted; fields 17 and 18 exist only in the
            // longer form.
            if (lDivided != null && (lDivided.size() == 17 || lDivided.size() == 19)) {
                if (getCoordinates() == null) {
                    setCoordinates(new ArrayList());
                }
                // A 17-field record has no stored time or status, so it gets the current time and
                // an empty status.
                long lTimestamp = lDivided.size() == 17 ? Calendar.getInstance().getTimeInMillis() : Long.parseLong(lDivided.get(17));
                String lStatus = lDivided.size() == 17 ?
                        "" : lDivided.get(18);
                ArrayList lCoordinates = getCoordinates();
                Intrinsics.checkNotNull(lCoordinates);
                // The code is 2000000 plus the one-based key index, e.g. 2000003 for the third
                // key. Fields 1 and 2 are parsed as doubles and fields 14 and 16 as ints, so a
                // non-numeric value there throws NumberFormatException.
                lCoordinates.add(new LocationPoint(false, 2000000 + lIndex + 1, Double.parseDouble(lDivided.get(1)),
                        Double.parseDouble(lDivided.get(2)), lDivided.get(3),
                        lDivided.get(0), lDivided.get(4), lDivided.get(5),
                        lDivided.get(6), lDivided.get(7), lDivided.get(8),
                        lDivided.get(9), lDivided.get(10), lDivided.get(11),
                        lDivided.get(12), lDivided.get(13),
                        Integer.parseInt(lDivided.get(14)), lDivided.get(15),
                        Integer.parseInt(lDivided.get(16)), 0.0d, 0.0d, 0.0d,
                        lTimestamp, lStatus));
            }
        }
        // This step runs only when a coordinates list exists; it appends one order and one zero
        // distance per point.
        if (getCoordinates() != null) {
            ArrayList lCoordinates = getCoordinates();
            Intrinsics.checkNotNull(lCoordinates);
            int lPointCount = lCoordinates.size();
            for (int lPointIndex = 0; lPointIndex < lPointCount; lPointIndex++) {
                if (getOrders() == null) {
                    setOrders(new ArrayList());
                }
                if (getDistances() == null) {
                    setDistances(new ArrayList());
                }
                ArrayList lOrders = getOrders();
                Intrinsics.checkNotNull(lOrders);
                ArrayList lPoints = getCoordinates();
                Intrinsics.checkNotNull(lPoints);
                // Unlike ResourceRouteLoader, which numbers points 1, 2, 3, the order here is the
                // point's quality value.
                lOrders.add(Integer.valueOf(((LocationPoint) lPoints.get(lPointIndex))
                        .getQuality()));
                ArrayList lDistances = getDistances();
                Intrinsics.checkNotNull(lDistances);
                lDistances.add(Double.valueOf(0.0d));
            }
        }
    }
}
