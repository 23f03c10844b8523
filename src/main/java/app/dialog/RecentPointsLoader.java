/*
 * Fills the inherited coordinate list from the entries named in the recently_assembled_indexs
 * resource. Each entry is parsed to an assembled index, which picks its source text: a
 * predefined_coordinates row for tier 3000000, or a stored setting for tier 2000000. Text that
 * splits into 17 or 19 fields becomes a LocationPoint. After all entries are read, each kept point
 * gets an order number and a zero distance.
 */
package app.dialog;

import android.content.Context;

import com.telbedor.directiondistancemeter.R;

import kotlin.jvm.internal.Intrinsics;
import app.ui.DistanceUtils;
import settings.SettingsHelper;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

public final class RecentPointsLoader extends CoordinatesList {
    /**
     * Entries that fail any check are skipped without error, but a non-numeric latitude,
     * longitude, timestamp or field 14 or 16 throws NumberFormatException out of the constructor.
     */
    public RecentPointsLoader() {
        Context context = AppContext.getContext();
        int length = context.getResources().getStringArray(R.array.recently_assembled_indexs).length;
        for (int index = 0; index < length; index++) {
            String indexText = context.getResources().getStringArray(R.array.recently_assembled_indexs)[index];
            Intrinsics.checkNotNullExpressionValue(indexText, "lContext.resources.getSt\u2026assembled_indexs)[lIndex]");
            int assembledIndex = ViewUtils.parseCode(indexText);
            int indexInRange = DistanceUtils.getIndexInRange(assembledIndex);
            String fields;
            ArrayList divided;
            // Tier 3000000 reads text straight from predefined_coordinates at the in-range index.
            // An index below zero or past the end skips the entry.
            if (DistanceUtils.qualityTier(assembledIndex) == 3000000) {
                if (indexInRange < 0 || indexInRange >= context.getResources().getStringArray(R.array.predefined_coordinates).length) {
                    divided = null;
                } else {
                    fields = context.getResources().getStringArray(R.array.predefined_coordinates)[indexInRange];
                    divided = ViewUtils.divide(fields);
                }
            } else if (DistanceUtils.qualityTier(assembledIndex) != 2000000 || indexInRange < 0 || indexInRange >= context.getResources().getStringArray(R.array.startup_coordinates_keys).length) {
                divided = null;
            } else {
                String entry = context.getResources().getStringArray(R.array.startup_coordinates_keys)[indexInRange];
                Intrinsics.checkNotNullExpressionValue(entry, "lContext.resources.getSt\u2026[lRecentlyIndexNotNumber]");
                fields = SettingsHelper.getStringSetting(entry);
                // An empty stored setting means the slot holds nothing, so the entry is skipped.
                if (!(fields.length() > 0)) {
                    divided = null;
                } else {
                    divided = ViewUtils.divide(fields);
                }
            }
            // Stored entries have either 17 fields or 19 (with a timestamp and a trailing field)
            if (divided != null && (divided.size() == 17 || divided.size() == 19)) {
                // The coordinate list is created lazily, only once the first entry passes the
                // field-count check.
                if (this.getCoordinates() == null) {
                    this.setCoordinates(new ArrayList());
                }
                // A 17-field entry gets the current time and an empty trailing field. A 19-field
                // entry parses field 17 as milliseconds and takes field 18 as is.
                long timeInMillis = divided.size() == 17 ? Calendar.getInstance().getTimeInMillis() : Long.parseLong((String) divided.get(17));
                String trailingField = divided.size() == 17 ? "" : (String) divided.get(18);
                ArrayList coordinates = this.getCoordinates();
                Intrinsics.checkNotNull(coordinates);
                // Fields 1 and 2 are parsed as latitude and longitude; field 3 comes before field
                // 0 in the LocationPoint argument order.
                double latitude = Double.parseDouble((String) divided.get(1));
                double longitude = Double.parseDouble((String) divided.get(2));
                String field3 = (String) divided.get(3);
                String field0 = (String) divided.get(0);
                String field4 = (String) divided.get(4);
                String field5 = (String) divided.get(5);
                String field6 = (String) divided.get(6);
                String field7 = (String) divided.get(7);
                String field8 = (String) divided.get(8);
                String field9 = (String) divided.get(9);
                String field10 = (String) divided.get(10);
                String field11 = (String) divided.get(11);
                String field12 = (String) divided.get(12);
                String field13 = (String) divided.get(13);
                int number14 = Integer.parseInt((String) divided.get(14));
                String field15 = (String) divided.get(15);
                int number16 = Integer.parseInt((String) divided.get(16));
                // The three 0.0 values are passed as fixed zeros, and the assembled index is
                // stored with each point.
                coordinates.add(new LocationPoint(false, assembledIndex, latitude, longitude, field3, field0, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, number14, field15, number16, 0.0, 0.0, 0.0, timeInMillis, trailingField));
            }
        }
        if (this.getCoordinates() != null) {
            ArrayList coordinates = this.getCoordinates();
            Intrinsics.checkNotNull(coordinates);
            int size = coordinates.size();
            int position = 0;
            // For 3 kept points, orders becomes 1, 2, 3 and distances becomes 0.0 three times. The
            // increment before add makes the orders one-based.
            while (position < size) {
                if (this.getOrders() == null) {
                    this.setOrders(new ArrayList());
                }
                if (this.getDistances() == null) {
                    this.setDistances(new ArrayList());
                }
                ArrayList orders = this.getOrders();
                Intrinsics.checkNotNull(orders);
                position++;
                orders.add(position);
                ArrayList distances = this.getDistances();
                Intrinsics.checkNotNull(distances);
                distances.add(0.0);
            }
        }
    }
}
