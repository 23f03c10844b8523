/*
 * Fills the inherited coordinate list from the predefined_coordinates string array.
 * ViewUtils.divide splits each entry, and an entry with 17 or 19 fields becomes a LocationPoint.
 * Afterwards orders and distances get one entry for each point in the list: order numbers counting
 * from 1, and distances of 0.0. Entries with any other field count are skipped without error.
 */
package app.dialog;

import android.content.Context;

import com.telbedor.directiondistancemeter.R;

import java.util.ArrayList;
import java.util.Calendar;

import util.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CoordinateLoader extends CoordinatesList {
    public CoordinateLoader() {
        Context context = AppContext.getContext();
        // The array is fetched again on each pass below. rowCount only fixes how many entries are
        // read.
        int rowCount = context.getResources().getStringArray(R.array.predefined_coordinates).length;
        for (int row = 0; row < rowCount; row++) {
            ArrayList fields = ViewUtils.divide(context.getResources().getStringArray(R.array.predefined_coordinates)[row]);
            // Only 17 or 19 fields are accepted. A null split or any other count skips the row,
            // but the row index still counts toward later ids.
            if (fields != null && (fields.size() == 17 || fields.size() == 19)) {
                // Created on the first accepted row, so with no accepted rows the list stays as it
                // was.
                if (getCoordinates() == null) {
                    setCoordinates(new ArrayList());
                }
                long timestamp = 0L;
                // A 17-field row has no stored time and gets the current time. A 19-field row
                // reads its time from field 17, and non-numeric text there throws
                // NumberFormatException and stops the constructor.
                if (fields.size() == 17) {
                    timestamp = Calendar.getInstance().getTimeInMillis();
                } else {
                    Object label = fields.get(17);
                    Intrinsics.checkNotNullExpressionValue(label, "lDivided[17]");
                    timestamp = Long.parseLong((String) label);
                }
                // Field 18 is kept as plain text. A 17-field row gets an empty string.
                String createdAt = "";
                if (fields.size() == 17) {
                    createdAt = "";
                } else {
                    Object data = fields.get(18);
                    Intrinsics.checkNotNullExpressionValue(data, "{lDivided[18]}");
                    createdAt = (String) data;
                }
                ArrayList coordinates = getCoordinates();
                Intrinsics.checkNotNull(coordinates);
                // Ids follow the array row, not the count of accepted rows. Row 0 gives 3000001,
                // and if row 1 is skipped, row 2 still gets 3000003.
                int id = 3000000 + row + 1;
                Object data1 = fields.get(1);
                Intrinsics.checkNotNullExpressionValue(data1, "lDivided[1]");
                // Field 1 becomes the longitude and field 2 the latitude. Non-numeric text in
                // either throws NumberFormatException.
                double longitude = Double.parseDouble((String) data1);
                Object data2 = fields.get(2);
                Intrinsics.checkNotNullExpressionValue(data2, "lDivided[2]");
                double latitude = Double.parseDouble((String) data2);
                Object data3 = fields.get(3);
                Intrinsics.checkNotNullExpressionValue(data3, "lDivided[3]");
                String country = (String) data3;
                Object data4 = fields.get(0);
                Intrinsics.checkNotNullExpressionValue(data4, "lDivided[0]");
                String countryCode = (String) data4;
                Object data5 = fields.get(4);
                Intrinsics.checkNotNullExpressionValue(data5, "lDivided[4]");
                String postalCode = (String) data5;
                Object data6 = fields.get(5);
                Intrinsics.checkNotNullExpressionValue(data6, "lDivided[5]");
                String region = (String) data6;
                Object data7 = fields.get(6);
                Intrinsics.checkNotNullExpressionValue(data7, "lDivided[6]");
                String subRegion = (String) data7;
                Object data8 = fields.get(7);
                Intrinsics.checkNotNullExpressionValue(data8, "lDivided[7]");
                String locality = (String) data8;
                Object data9 = fields.get(8);
                Intrinsics.checkNotNullExpressionValue(data9, "lDivided[8]");
                String subLocality = (String) data9;
                Object data10 = fields.get(9);
                Intrinsics.checkNotNullExpressionValue(data10, "lDivided[9]");
                String street = (String) data10;
                Object data11 = fields.get(10);
                Intrinsics.checkNotNullExpressionValue(data11, "lDivided[10]");
                String streetNumber = (String) data11;
                Object data12 = fields.get(11);
                Intrinsics.checkNotNullExpressionValue(data12, "lDivided[11]");
                String pointName = (String) data12;
                Object data13 = fields.get(12);
                Intrinsics.checkNotNullExpressionValue(data13, "lDivided[12]");
                String phone = (String) data13;
                Object data14 = fields.get(13);
                Intrinsics.checkNotNullExpressionValue(data14, "lDivided[13]");
                String addressText = (String) data14;
                Object data15 = fields.get(14);
                Intrinsics.checkNotNullExpressionValue(data15, "lDivided[14]");
                // Fields 14 and 16 must be integer strings, or parseInt throws and no further rows
                // are read.
                int addressLineCount = Integer.parseInt((String) data15);
                Object data16 = fields.get(15);
                Intrinsics.checkNotNullExpressionValue(data16, "lDivided[15]");
                String extraInfo = (String) data16;
                Object data17 = fields.get(16);
                Intrinsics.checkNotNullExpressionValue(data17, "lDivided[16]");
                // Field 0 is stored in the LocationPoint countryCode slot and field 3 in the country slot.
                // The last three doubles start at zero.
                coordinates.add(new LocationPoint(false, id, longitude, latitude, country, countryCode, postalCode, region, subRegion, locality, subLocality, street, streetNumber, pointName, phone, addressText, addressLineCount, extraInfo, Integer.parseInt((String) data17), 0.0d, 0.0d, 0.0d, timestamp, createdAt));
            }
        }
        // Appends in step with the point list. For three points, orders gets 1, 2, 3 and distances
        // gets 0.0, 0.0, 0.0.
        if (getCoordinates() != null) {
            ArrayList points = getCoordinates();
            Intrinsics.checkNotNull(points);
            int count = points.size();
            for (int index = 0; index < count; index++) {
                // The lists are created inside the loop, so with zero points neither list is
                // created here.
                if (getOrders() == null) {
                    setOrders(new ArrayList());
                }
                if (getDistances() == null) {
                    setDistances(new ArrayList());
                }
                ArrayList orders = getOrders();
                Intrinsics.checkNotNull(orders);
                orders.add(Integer.valueOf(index + 1));
                ArrayList distances = getDistances();
                Intrinsics.checkNotNull(distances);
                distances.add(Double.valueOf(0.0d));
            }
        }

    }
}
