/*
 * Builds a coordinates list from codes in the assembled index array. Each code is parsed and
 * mapped to an index, then, by its quality tier, looked up either in the assembled saved array
 * (tier 3000000) or in the setting named by the startup coordinates key at that index (tier
 * 2000000). Records of 17 or 19 fields become LocationPoints that keep their code. The orders list
 * then numbers the points 1 to n, and the distances list holds a zero for each.
 */
package app.dialog;

import android.content.Context;

import com.telbedor.directiondistancemeter.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.ui.DistanceUtils;
import settings.SettingsHelper;
import util.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceRouteLoader extends CoordinatesList {
    /**
     * Record store over the assembled index array that the constructor walks.
     */
    public static final RecordStore slotStore;

    static {
        slotStore = new RecordStore(R.array.assembled_indexs);
    }

    public ResourceRouteLoader() {
        Context context = AppContext.getContext();
        int lCodeCount = context.getResources()
                .getStringArray(R.array.assembled_indexs)
                .length;
        for (int lCodeIndex = 0; lCodeIndex < lCodeCount; lCodeIndex++) {
            String lCodeText = context.getResources()
                    .getStringArray(R.array.assembled_indexs)[lCodeIndex];
            Intrinsics.checkNotNullExpressionValue(lCodeText, "lContext.resources.getSt\u2026sembled_indexs)[lIndex01]");
            int code = ViewUtils.parseCode(lCodeText);
            // The index taken from the code selects the entry in whichever array the tier points
            // to.
            int index = DistanceUtils.getIndexInRange(code);
            // Stays null for any other tier or an out-of-range index, so that code adds no point.
            ArrayList<String> lDivided = null;
            // Tier 3000000 reads a fixed record straight from resources, and only when the index
            // lies within the saved array.
            if (DistanceUtils.qualityTier(code) == 3000000) {
                lDivided = (index < 0 || index >= context.getResources()
                        .getStringArray(R.array.assembled_saved)
                        .length) ? null : ViewUtils.divide(context.getResources()
                        .getStringArray(R.array.assembled_saved)[index]);
            } else if (DistanceUtils.qualityTier(code) == 2000000
                    && index >= 0 && index < context.getResources()
                    .getStringArray(R.array.startup_coordinates_keys)
                    .length) {
                String lKey = context.getResources()
                        .getStringArray(R.array.startup_coordinates_keys)[index];
                Intrinsics.checkNotNullExpressionValue(lKey, "lContext.resources.getSt\u2026)[lStartupIndexNotNumber]");
                String lValue = SettingsHelper.getStringSetting(lKey);
                lDivided = (lValue.length() > 0) ?
                        ViewUtils.divide(lValue) : null;
            }
            // Same 17-or-19 field rule as in KeyedRouteLoader; records with other field counts are
            // dropped without notice.
            if (lDivided != null && (lDivided.size() == 17 || lDivided.size() == 19)) {
                if (getCoordinates() == null) {
                    setCoordinates(new ArrayList());
                }
                // A 17-field record lacks time and status, so it takes the current time and an
                // empty status.
                long lTimestamp = lDivided.size() == 17 ? Calendar.getInstance().getTimeInMillis() : Long.parseLong(lDivided.get(17));
                String lStatus = lDivided.size() == 17 ?
                        "" : lDivided.get(18);
                ArrayList coordinates = getCoordinates();
                Intrinsics.checkNotNull(coordinates);
                // Unlike KeyedRouteLoader, the point keeps the code read from resources rather
                // than a number built from the slot position.
                coordinates.add(new LocationPoint(false, code, Double.parseDouble(lDivided.get(1)),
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
        if (getCoordinates() != null) {
            ArrayList lCoordinates = getCoordinates();
            Intrinsics.checkNotNull(lCoordinates);
            int lSize = lCoordinates.size();
            for (int lPosition = 0; lPosition < lSize; lPosition++) {
                if (getOrders() == null) {
                    setOrders(new ArrayList());
                }
                if (getDistances() == null) {
                    setDistances(new ArrayList());
                }
                ArrayList orders = getOrders();
                Intrinsics.checkNotNull(orders);
                // Orders are one-based positions in load order, e.g. 1, 2, 3 for three loaded
                // points, not the points' quality.
                orders.add(Integer.valueOf(lPosition + 1));
                ArrayList distances = getDistances();
                Intrinsics.checkNotNull(distances);
                distances.add(Double.valueOf(0.0d));
            }
        }
    }
}
