package app.dialog;

import android.content.Context;

import com.telbedor.directiondistancemeter.Globals;
import com.telbedor.directiondistancemeter.R;

import java.util.ArrayList;
import java.util.Calendar;

import util.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the coordinate list from the bundled string array. Rows with 17 fields get the current
 * time and an empty date text. Rows with 19 fields read both from fields 17 and 18.
 */
public final class CoordinateLoader extends CoordinatesList {
    public CoordinateLoader() {
        Context mContext = Globals.sContext;
        Context context = AppContext.getContext();
        // The resource array is fetched again on each pass. Only its length is cached here.
        int state = context.getResources().getStringArray(R.array.predefined_coordinates).length;
        for (int state2 = 0; state2 < state; state2++) {
            ArrayList state3 = ViewUtils.divide(context.getResources().getStringArray(R.array.predefined_coordinates)[state2]);
            // Rows with any other field count, or that split to null, are skipped silently.
            if (state3 != null && (state3.size() == 17 || state3.size() == 19)) {
                if (getCoordinates() == null) {
                    setCoordinates(new ArrayList());
                }
                long l = 0L;
                if (state3.size() == 17) {
                    l = Calendar.getInstance().getTimeInMillis();
                } else {
                    Object label = state3.get(17);
                    Intrinsics.checkNotNullExpressionValue(label, "lDivided[17]");
                    // Malformed numbers throw NumberFormatException and stop the loading.
                    l = Long.parseLong((String) label);
                }
                String createdAt = "";
                if (state3.size() == 17) {
                    createdAt = "";
                } else {
                    Object data = state3.get(18);
                    Intrinsics.checkNotNullExpressionValue(data, "{lDivided[18]}");
                    createdAt = (String) data;
                }
                ArrayList coordinates = getCoordinates();
                Intrinsics.checkNotNull(coordinates);
                // IDs start above 3000000 and follow the array index, skipped rows included. For
                // example, row 0 gives 3000001 and row 4 gives 3000005.
                int i = 3000000 + state2 + 1;
                Object data1 = state3.get(1);
                Intrinsics.checkNotNullExpressionValue(data1, "lDivided[1]");
                double shift_h = Double.parseDouble((String) data1);
                Object data2 = state3.get(2);
                Intrinsics.checkNotNullExpressionValue(data2, "lDivided[2]");
                double  shift_v = Double.parseDouble((String) data2);
                Object data3 = state3.get(3);
                Intrinsics.checkNotNullExpressionValue(data3, "lDivided[3]");
                String label1 = (String) data3;
                Object data4 = state3.get(0);
                Intrinsics.checkNotNullExpressionValue(data4, "lDivided[0]");
                String image = (String) data4;
                Object data5 = state3.get(4);
                Intrinsics.checkNotNullExpressionValue(data5, "lDivided[4]");
                String address = (String) data5;
                Object data6 = state3.get(5);
                Intrinsics.checkNotNullExpressionValue(data6, "lDivided[5]");
                String houseNumber = (String) data6;
                Object data7 = state3.get(6);
                Intrinsics.checkNotNullExpressionValue(data7, "lDivided[6]");
                String subPremises = (String) data7;
                Object data8 = state3.get(7);
                Intrinsics.checkNotNullExpressionValue(data8, "lDivided[7]");
                String street = (String) data8;
                Object data9 = state3.get(8);
                Intrinsics.checkNotNullExpressionValue(data9, "lDivided[8]");
                String district = (String) data9;
                Object data10 = state3.get(9);
                Intrinsics.checkNotNullExpressionValue(data10, "lDivided[9]");
                String borough = (String) data10;
                Object data11 = state3.get(10);
                Intrinsics.checkNotNullExpressionValue(data11, "lDivided[10]");
                String neighbourhood = (String) data11;
                Object data12 = state3.get(11);
                Intrinsics.checkNotNullExpressionValue(data12, "lDivided[11]");
                String city = (String) data12;
                Object data13 = state3.get(12);
                Intrinsics.checkNotNullExpressionValue(data13, "lDivided[12]");
                String postalCode = (String) data13;
                Object data14 = state3.get(13);
                Intrinsics.checkNotNullExpressionValue(data14, "lDivided[13]");
                String adminCode = (String) data14;
                Object data15 = state3.get(14);
                Intrinsics.checkNotNullExpressionValue(data15, "lDivided[14]");
                int iso = Integer.parseInt((String) data15);
                Object data16 = state3.get(15);
                Intrinsics.checkNotNullExpressionValue(data16, "lDivided[15]");
                String countryName = (String) data16;
                Object data17 = state3.get(16);
                Intrinsics.checkNotNullExpressionValue(data17, "lDivided[16]");
                // Field 0 is stored in the LocationPoint image slot and field 3 in the label slot.
                // The last three doubles start at zero.
                coordinates.add(new LocationPoint(false, i, shift_h, shift_v, label1, image, address, houseNumber, subPremises, street, district, borough, neighbourhood, city, postalCode, adminCode, iso, countryName, Integer.parseInt((String) data17), 0.0d, 0.0d, 0.0d, l, createdAt));
            }
        }
        // If no row was valid, the orders and distances lists stay null.
        if (getCoordinates() != null) {
            ArrayList amount = getCoordinates();
            Intrinsics.checkNotNull(amount);
            int state6 = amount.size();
            for (int index = 0; index < state6; index++) {
                if (getOrders() == null) {
                    setOrders(new ArrayList());
                }
                if (getDistances() == null) {
                    setDistances(new ArrayList());
                }
                ArrayList amount2 = getOrders();
                Intrinsics.checkNotNull(amount2);
                // Orders are 1-based and follow list order. For example, 3 points give 1, 2, 3,
                // each with distance 0.0.
                amount2.add(Integer.valueOf(index + 1));
                ArrayList amount3 = getDistances();
                Intrinsics.checkNotNull(amount3);
                amount3.add(Double.valueOf(0.0d));
            }
        }

    }
}
