/*
 * Static helpers for the direction and distance screens, all in the companion object and marked
 * @JvmStatic so Java code can call them on the class. They format coordinates as degrees, minutes
 * and seconds, format distances in the configured unit, encode a location record into bytes, build
 * list views, reset point views and map numeric codes into million-sized bands. formatDistance
 * uses distanceFactorId for its conversion factor and repeats the same unit-setting test to choose
 * the label, so the number and its label follow one setting. Most helpers read resources from the
 * Context they are given, but formatCoordinate and exportRecord fetch AppContext.getContext()
 * themselves.
 */
package app.ui

import app.dialog.DialogUtils
import app.dialog.AppContext
import app.dialog.LocationPoint
import app.dialog.isCurrent
import app.dialog.getLatitude
import app.dialog.getLongitude
import app.dialog.getPointName
import app.dialog.RecordStore
import com.telbedor.directiondistancemeter.Point
import com.telbedor.directiondistancemeter.R
import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import java.text.DecimalFormat
import kotlin.math.roundToLong

public class DistanceUtils() {
    companion object {
        /**
         * Starts null and is assigned only by ensureInstance, which creates it at most once while
         * it stays non-null.
         */
        private var instance: DistanceUtils? = null;

        @JvmStatic
        public fun getDirectionName(pContext: Context, pDirectionAzimuth: Int): String {

            // pDirectionAzimuth is used directly as an index into guidance_titles, so it must lie
            // within that array's bounds or the call throws ArrayIndexOutOfBoundsException.
            return pContext.resources.getString(R.string.title_bracket_open) +
                pContext.resources.getStringArray(R.array.guidance_titles)[pDirectionAzimuth] +
                pContext.resources.getString(R.string.title_bracket_close);
        }

        @JvmStatic
        public fun createListView(
            pContext: Context,
            pItems: ArrayList<String>,
            pOnItemClickListener: AdapterView.OnItemClickListener?
        ): ListView {
            val listView = ListView(pContext);

            // An empty list returns a bare ListView with no adapter and no click listener.
            if (pItems.isNotEmpty()) {
                // The adapter gets a shallow copy, so items the caller adds to or removes from
                // pItems later do not reach the list.
                val items = pItems.clone() as java.util.ArrayList<String>

                listView.adapter =
                    ArrayAdapter(pContext, android.R.layout.simple_list_item_1, items);
                listView.isScrollingCacheEnabled = false;
                // A null listener is accepted and leaves the rows without click handling.
                listView.setOnItemClickListener(pOnItemClickListener);
            }
            return listView;
        }

        @JvmStatic
        public fun resetPoints(pPoints: ArrayList<Point>, pLayout: LinearLayout) {
            val size = pPoints.size;

            // Each point is cleared, given icon index 0, unselected, made non-compact and hidden
            // before it is redrawn. An empty list only invalidates the layout.
            for (i in 0..<size) {
                pPoints[i].clearModel();
                pPoints[i].setIconIndex(0);
                pPoints[i].setPointSelected(false);
                pPoints[i].setCompact(false);
                pPoints[i].visibility = View.GONE;
                pPoints[i].invalidate();
            }

            // The layout is invalidated once, after the loop, rather than once per point.
            pLayout.invalidate();
        }


        @JvmStatic
        public fun formatCoordinate(pIsForLatitude: Boolean, pCoordinate: Double, pIsForLongitude: Boolean): String {
            val context: Context = AppContext.getContext();
            var coord: Double = pCoordinate
            val sign: String
            // If both flags are true, the latitude branch wins. Negative and non-negative values
            // take their suffixes from different hemisphereSuffix indices.
            if (coord < 0.0) {
                if (pIsForLatitude) {
                    sign = RecordStore.hemisphereSuffix(2)
                } else if (pIsForLongitude) {
                    sign = RecordStore.hemisphereSuffix(3)
                } else {
                    sign = DialogUtils.getString(context, R.string.sign_minus, "{\n" + "                      \u2026us)\n" + "                    }");
                }
                // Negating a negative input leaves a non-negative value, so the split below only
                // has to handle positive seconds.
                coord = -pCoordinate
            } else if (pIsForLatitude) {
                sign = RecordStore.hemisphereSuffix(0)
            } else if (pIsForLongitude) {
                sign = RecordStore.hemisphereSuffix(1)
            } else {
                sign = DialogUtils.getString(context, R.string.sign_blank, "{\n" + "                      \u2026nk)\n" + "                    }");
            }
            val absolute: Double = coord
            // The absolute value is rounded to whole seconds before it is split, e.g. 12.1 gives
            // 43560 s: deg 12, min 6 and sek 0.
            val sekRest: Long = Math.round(absolute * 3600.0)
            val deg: Long = sekRest / 3600
            val min: Long = sekRest % 3600 / 60
            // Rounding happens before the split, so a carry can never produce 60 seconds. For
            // example, 12.99999 gives 46799.964 s, which rounds to 46800 and prints as 13°0′0″. A
            // latitude of -33.5 gives 120600 s, which is 33°30′0″ followed by the index 2 suffix.
            val sek: Long = sekRest % 60
            // Latitude and longitude put the direction suffix after the value; otherwise the text
            // in sign comes first.
            return if (pIsForLatitude || pIsForLongitude) {
                run {
                    val sb: StringBuilder = StringBuilder()
                    sb.append(deg).append("°")
                        .append(min).append("′")
                        .append(sek).append("″")
                        .append(sign)
                    sb.toString()
                }
            } else {
                run {
                    val sb: StringBuilder = StringBuilder()
                    sb.append(sign).append(deg).append("°")
                        .append(min).append("′")
                        .append(sek).append("″")
                    sb.toString()
                }
            }
        }

        @JvmStatic
        public fun exportRecord(pPoint: LocationPoint): ByteArray {
            val separator = AppContext.getContext().resources.getString(R.string.record_field_separator);

            val fields = ArrayList<String>();
            // The fields are written in a fixed order: 24 of them, with longitude before latitude.
            // Any reader must split on the same separator resource and expect the same positions.
            fields.add(if (pPoint.isCurrent) "1" else "0");
            fields.add(pPoint.quality.toString());
            fields.add(pPoint.getLongitude().toString());
            fields.add(pPoint.getLatitude().toString());
            fields.add(pPoint.country);
            fields.add(pPoint.countryCode);
            fields.add(pPoint.postalCode);
            fields.add(pPoint.region);
            fields.add(pPoint.subRegion);
            fields.add(pPoint.locality);
            fields.add(pPoint.subLocality);
            fields.add(pPoint.street);
            fields.add(pPoint.streetNumber);
            fields.add(pPoint.getPointName());
            fields.add(pPoint.phone);
            fields.add(pPoint.addressText);
            fields.add(pPoint.addressLineCount.toString());
            fields.add(pPoint.extraInfo);
            fields.add(pPoint.color.toString());
            fields.add(pPoint.bearing.toString());
            fields.add(pPoint.distanceMeters.toString());
            fields.add(pPoint.distanceKm.toString());
            fields.add(pPoint.timestamp.toString());
            fields.add(pPoint.tag);
            // The fields are joined with the separator and then encoded as UTF-8.
            val bytes = fields.joinToString(separator).toByteArray(Charsets.UTF_8);
            val length = bytes.size;

            // Every byte is stored inverted.
            for (i in 0..<length) {
                // Bitwise inversion is its own inverse, so a reader restores the text by inverting
                // each byte again. For example, 0x41 is stored as 0xBE.
                bytes[i] = (bytes[i].toInt().inv()).toByte();
            }

            return bytes;
        }

        // The string resource of the factor that turns metres into thousandths of the big unit
        // (pBigUnit) or into the small unit of the distance unit setting, which also picks the
        // unit label: metric for the metric setting, imperial otherwise.
        @JvmStatic
        public fun distanceFactorId(pContext: Context, pBigUnit: Boolean): Int {
            val lMetric = DialogUtils.isOptionSet(pContext, com.telbedor.directiondistancemeter.R.string.unit_metric_big,
                DialogUtils.getString(pContext, com.telbedor.directiondistancemeter.R.string.setting_distance_unit_key, "pContext.resources.getString(R.string.setting_distance_unit_key)"))
            // The four results pair metric or imperial with big or small. The caller decides which
            // size applies.
            return if (lMetric) {
                if (pBigUnit) com.telbedor.directiondistancemeter.R.string.distance_factor_big else com.telbedor.directiondistancemeter.R.string.distance_factor_small
            } else {
                if (pBigUnit) com.telbedor.directiondistancemeter.R.string.distance_factor_imperial_big else com.telbedor.directiondistancemeter.R.string.distance_factor_imperial_small
            }
        }

        @JvmStatic
        public fun formatDistance(pContext: Context, pDistance: Double, pIsDetailed: Boolean): String {
            val strThreshold: String = pContext.resources.getString(R.string.distance_big_unit_threshold);
            var scaled: Double
            val df: DecimalFormat
            val factor: Int
            val unit: String
            val smallUnit: String

            if (pDistance >= strThreshold.toDouble()) {
                val strFactor: String = pContext.resources.getString(distanceFactorId(pContext, true));
                val conversion = strFactor.toDouble();
                scaled = pDistance * conversion;
                scaled /= pContext.resources.getInteger(R.integer.distance_scale).toDouble();
                // The value is rounded to a whole count before it is divided by the divisor below,
                // so the shown result moves in steps of one divided by that divisor.
                scaled = scaled.roundToLong().toDouble();
                factor = pContext.resources.getInteger(R.integer.distance_divisor_big);
                // pIsDetailed only matters here. The small-unit branch always uses the short
                // format.
                if (pIsDetailed) {
                    df = DecimalFormat(
                        pContext.resources.getString(R.string.format_distance_detailed)
                    );
                } else {
                    df = DecimalFormat(
                        pContext.resources.getString(
                            R.string.format_distance_short
                        )
                    );
                }

                unit = if (DialogUtils.isOptionSet(
                        pContext,
                        R.string.unit_metric_big,
                        DialogUtils.getString(pContext, R.string.setting_distance_unit_key, "pContext.resources.getSt\u2026etting_distance_unit_key)")
                    )
                ) {
                    val bigUnit = pContext.resources.getString(R.string.unit_metric_big);
                    bigUnit;
                } else {
                    val bigUnit = pContext.resources.getString(R.string.unit_imperial_big);
                    bigUnit;
                };
            } else {
                val strFactor: String = pContext.resources.getString(distanceFactorId(pContext, false));
                scaled = strFactor.toDouble();

                // Does the same multiply, scale and round as the big-unit branch, but with the
                // small-unit factor.
                scaled = ((pDistance * scaled) / pContext.resources.getInteger(R.integer.distance_scale).toDouble()).roundToLong().toDouble();

                factor = pContext.resources.getInteger(R.integer.distance_divisor_small);
                df = DecimalFormat(
                    pContext.resources.getString(
                        R.string.format_distance_short
                    )
                );
                if (DialogUtils.isOptionSet(
                        pContext,
                        R.string.unit_metric_big,
                        DialogUtils.getString(pContext, R.string.setting_distance_unit_key, "pContext.resources.getSt\u2026etting_distance_unit_key)")
                    )
                ) {
                    smallUnit = pContext.resources.getString(R.string.unit_metric_small);
                } else {
                    smallUnit = pContext.resources.getString(R.string.unit_imperial_small);
                }

                unit = smallUnit;
            }

            // The unit label is appended directly to the formatted number, with no space added
            // here.
            return df.format(scaled / factor.toDouble()) + unit
        }

        @JvmStatic
        public fun ensureInstance() {
            // Later calls leave an existing instance untouched.
            if (instance == null) {
                instance = DistanceUtils();
            }
        }

        // An angle in radians moved by a whole turn to within pi of pReference: a compass reading across
        // the -pi/+pi wrap (a heading near south) is taken on the reference's side, and a reference of 0
        // brings a filtered angle back into -pi..pi.
        @JvmStatic
        public fun angleNear(pAngle: Float, pReference: Float): Float {
            // Adding or subtracting one full turn brings the result within pi of the reference.
            // For example, an angle of 3.0 with a reference of -3.0 differs by 6.0, more than pi,
            // so it returns about -3.283, which is 0.283 from the reference. Only one turn is ever
            // applied, so inputs more than three pi apart stay more than pi apart.
            if (pAngle - pReference > Math.PI) return pAngle - (2.0 * Math.PI).toFloat()
            if (pReference - pAngle > Math.PI) return pAngle + (2.0 * Math.PI).toFloat()
            return pAngle
        }

        @JvmStatic
        public fun qualityTier(i: Int): Int {
            when {
                // Returns the lower bound of the million-sized band that i falls in. Any value
                // below 1,000,000, negatives included, gives -1, and every value from 4,000,000
                // upward gives 4,000,000. For example, 2,500,000 gives 2,000,000.
                i < 1_000_000 -> return -1
                i < 2_000_000 -> return 1_000_000
                i < 3_000_000 -> return 2_000_000
                i < 4_000_000 -> return 3_000_000
                else -> return 4_000_000
            }
        }

        @JvmStatic
        public fun getIndexInRange(i: Int): Int {
            // Both bounds are strict, so the band starts themselves map to -1. For example,
            // 2,000,001 gives index 0 and 3,000,005 gives index 4.
            if (i > 2_000_000 && i < 3_000_000) {
                return (i - 2_000_000) - 1
            }

            if (i > 3_000_000 && i < 4_000_000) {
                return (i - 3_000_000) - 1
            }

            // Every value outside the two open bands falls through to -1, including 2,000,000,
            // 3,000,000 and 4,000,000 exactly.
            return -1
        }
    }
}
