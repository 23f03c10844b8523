package app.dialog;

import android.content.Context;

import com.telbedor.directiondistancemeter.R;

import java.util.ArrayList;
import java.util.Calendar;

import settings.SettingsHelper;
import util.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the coordinate list from every startup key, skipping keys whose stored value is empty or
 * malformed.
 */
public final class KeyedRouteLoader extends CoordinatesList {
    public static final RecordStore typeMarker;

    static {
        typeMarker = new RecordStore(R.array.startup_coordinates_keys);
    }

    public KeyedRouteLoader() {
        Context lContext = AppContext.getContext();
        int lLoop01 = lContext.getResources()
                .getStringArray((int) R.array.startup_coordinates_keys)
                .length;
        for (int index = 0; index < lLoop01; index++) {
            String str = lContext.getResources()
                    .getStringArray((int) R.array.startup_coordinates_keys)[index];
            Intrinsics.checkNotNullExpressionValue(str, "lContext.resources.getSt\u2026ordinates_keys)[lIndex01]");
            String value = SettingsHelper.getStringSetting(str);
            ArrayList<String> lDivided = (value.length() > 0) ?
                    ViewUtils.divide(value) : null;
            // Only records of 17 or 19 fields are kept; any other length is skipped silently.
            if (lDivided != null && (lDivided.size() == 17 || lDivided.size() == 19)) {
                if (getCoordinates() == null) {
                    setCoordinates(new ArrayList());
                }
                long lTimestamp = lDivided.size() == 17 ? Calendar.getInstance().getTimeInMillis() : Long.parseLong(lDivided.get(17));
                String lStatus = lDivided.size() == 17 ?
                        "" : lDivided.get(18);
                ArrayList coordinates = getCoordinates();
                Intrinsics.checkNotNull(coordinates);
                // Point codes are 2000000 plus the 1-based key position, so key 0 gives 2000001.
                coordinates.add(new LocationPoint(false, 2000000 + index + 1, Double.parseDouble(lDivided.get(1)),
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
        // Unlike position order, each order here is the point's quality value, and every distance
        // starts at zero.
        if (getCoordinates() != null) {
            ArrayList coordinates2 = getCoordinates();
            Intrinsics.checkNotNull(coordinates2);
            int lLoop02 = coordinates2.size();
            for (int index02 = 0; index02 < lLoop02; index02++) {
                if (getOrders() == null) {
                    setOrders(new ArrayList());
                }
                if (getDistances() == null) {
                    setDistances(new ArrayList());
                }
                ArrayList orders = getOrders();
                Intrinsics.checkNotNull(orders);
                ArrayList coordinates3 = getCoordinates();
                Intrinsics.checkNotNull(coordinates3);
                orders.add(Integer.valueOf(((LocationPoint) coordinates3.get(index02))
                        .getQuality()));
                ArrayList distances = getDistances();
                Intrinsics.checkNotNull(distances);
                distances.add(Double.valueOf(0.0d));
            }
        }
    }
}
