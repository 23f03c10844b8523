/*
 * Holds two public constant arrays of attribute resource ids. The first lists the fit attributes;
 * the second lists the rate height, square and width attributes. Code that reads these arrays by
 * index relies on the element order shown.
 */
package app.dialog;

import com.telbedor.directiondistancemeter.R;

public abstract class ResourceIds {
    public static final int[] attrIds = new int[]{R.attr.fitSampleText, R.attr.fitMode, R.attr.fitHeightFlag, R.attr.fitBaseText, R.attr.fitWidthReduction, R.attr.fitWidthDenominator, R.attr.fitWidthNumerator, R.attr.fitWidthPercent, R.attr.fitWidthPerMille};
    public static final int[] styleIds = new int[]{R.attr.rateHeightMode, R.attr.rateHeightDenominator, R.attr.rateHeightNumerator, R.attr.rateHeightPercent, R.attr.rateHeightPerMille, R.attr.rateSquareMode, R.attr.rateWidthMode, R.attr.rateWidthDenominator, R.attr.rateWidthNumerator, R.attr.rateWidthPercent, R.attr.rateWidthPerMille};
}
