/*
 * Holds sizing rules read from the RateLength XML attributes or set by the two defaults methods.
 * Width and height each have a mode plus percent, per-mille, numerator and denominator values, and
 * there is also a square mode. The no-arg constructor leaves every field 0 and the parsed flag
 * false. The Context constructor reads the attributes once, keeps only width and height modes 1 to
 * 4 and square modes 1 or 2, and clamps negative values to 0. The class only stores these values
 * and exposes them through getters; it computes no size itself.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telbedor.directiondistancemeter.R;

import kotlin.jvm.internal.Intrinsics;

public final class FontFitOuterAttributes {

    /**
     * True after the attribute constructor, even when every mode there falls back to 0, or after
     * either defaults method; only the no-arg constructor leaves it false.
     */
    private boolean hasParsedAttributes;
    /**
     * 0 means no width rule. An attribute outside 1 to 4 is stored as 0, and then the four width
     * values below are never read and stay 0.
     */
    private int widthMode;
    private int widthPercent;
    private int widthPerMille;
    private int widthNumerator;
    private int widthDenominator;
    private int heightMode;
    private int heightPercent;
    private int heightPerMille;
    private int heightNumerator;
    private int heightDenominator;
    /**
     * Only 0, 1 or 2 are kept; any other attribute value, such as 3, is stored as 0.
     */
    private int squareMode;

    public FontFitOuterAttributes() {
        hasParsedAttributes = false;
        widthMode = 0;
        widthPercent = 0;
        widthPerMille = 0;
        widthNumerator = 0;
        widthDenominator = 0;
        heightMode = 0;
        heightPercent = 0;
        heightPerMille = 0;
        heightNumerator = 0;
        heightDenominator = 0;
        squareMode = 0;
    }

    public final int getHeightMode() {
        return heightMode;
    }

    public final int getHeightDenominator() {
        return heightDenominator;
    }

    public final int getHeightNumerator() {
        return heightNumerator;
    }

    public final int getHeightPercent() {
        return heightPercent;
    }

    public final int getHeightPerMille() {
        return heightPerMille;
    }

    public final boolean isParsedAttributes() {
        return hasParsedAttributes;
    }

    public final int getSquareMode() {
        return squareMode;
    }

    public final int getWidthMode() {
        return widthMode;
    }

    public final int getWidthDenominator() {
        return widthDenominator;
    }

    public final int getWidthNumerator() {
        return widthNumerator;
    }

    public final int getWidthPercent() {
        return widthPercent;
    }

    public final int getWidthPerMille() {
        return widthPerMille;
    }

    /**
     * Marks the object parsed and sets only mode 2 and percent value 59; the other height fields
     * keep their values.
     */
    public final void applyHeightDefaults() {
        hasParsedAttributes = true;
        heightMode = 2;
        heightPercent = 59;
    }

    /**
     * Marks the object parsed and sets only mode 2 and percent value 80; the other width fields
     * keep their values.
     */
    public final void applyWidthDefaults() {
        hasParsedAttributes = true;
        widthMode = 2;
        widthPercent = 80;
    }

    /**
     * Both arguments are checked first, so a null context or attribute set fails with an exception
     * before any attribute is read.
     */
    public FontFitOuterAttributes(Context pContext, AttributeSet pAttributeSet) {
        Intrinsics.checkNotNullParameter(pContext, "pContext");

        Intrinsics.checkNotNullParameter(
                pAttributeSet,
                "pAttributeSet");

        // Every field is zeroed before parsing, so a group whose mode is rejected reads as 0 in
        // all its values.
        hasParsedAttributes = false;
        widthMode = 0;
        widthPercent = 0;
        widthPerMille = 0;
        widthNumerator = 0;
        widthDenominator = 0;
        heightMode = 0;
        heightPercent = 0;
        heightPerMille = 0;
        heightNumerator = 0;
        heightDenominator = 0;
        squareMode = 0;
        // The TypedArray holds the RateLength attributes from the given set and is recycled at the
        // end, after the last read.
        TypedArray typedArray =
                pContext.obtainStyledAttributes(
                        pAttributeSet,
                        R.styleable.RateLength);
        Intrinsics.checkNotNullExpressionValue(
                typedArray,
                "pContext.obtainStyledAtt\u2026, R.styleable.RateLength)");
        // Set before any value is checked, so the flag means an attribute set was processed, not
        // that any rule is valid.
        hasParsedAttributes = true;
        // A missing mode attribute yields the default 0, which takes the reset branch.
        widthMode = typedArray.getInteger(R.styleable.RateLength_rateWidthMode, 0);
        if (widthMode != 1
                && widthMode != 2
                && widthMode != 3
                && widthMode != 4) {
            widthMode = 0;
        } else {
            // Indices 9, 10, 8 and 7 fill percent to denominator; negatives are clamped, e.g. -5 becomes
            // 0.
            widthPercent = typedArray.getInteger(R.styleable.RateLength_rateWidthPercent, 0);
            if (widthPercent < 0) {
                widthPercent = 0;
            }

            widthPerMille = typedArray.getInteger(R.styleable.RateLength_rateWidthPerMille, 0);
            if (widthPerMille < 0) {
                widthPerMille = 0;
            }

            widthNumerator = typedArray.getInteger(R.styleable.RateLength_rateWidthNumerator, 0);
            if (widthNumerator < 0) {
                widthNumerator = 0;
            }

            // Example: with mode 4, numerator 3 and denominator -2, the numerator stays 3 and the
            // denominator becomes 0.
            widthDenominator = typedArray.getInteger(R.styleable.RateLength_rateWidthDenominator, 0);
            if (widthDenominator < 0) {
                widthDenominator = 0;
            }
        }

        // Same rules as the width group, using the height attributes.
        heightMode = typedArray.getInteger(R.styleable.RateLength_rateHeightMode, 0);
        if (heightMode != 1
                && heightMode != 2
                && heightMode != 3
                && heightMode != 4) {
            heightMode = 0;
        } else {
            heightPercent = typedArray.getInteger(R.styleable.RateLength_rateHeightPercent, 0);
            if (heightPercent < 0) {
                heightPercent = 0;
            }

            heightPerMille = typedArray.getInteger(R.styleable.RateLength_rateHeightPerMille, 0);
            if (heightPerMille < 0) {
                heightPerMille = 0;
            }

            heightNumerator = typedArray.getInteger(R.styleable.RateLength_rateHeightNumerator, 0);
            if (heightNumerator < 0) {
                heightNumerator = 0;
            }

            heightDenominator = typedArray.getInteger(R.styleable.RateLength_rateHeightDenominator, 0);
            if (heightDenominator < 0) {
                heightDenominator = 0;
            }
        }

        squareMode = typedArray.getInteger(R.styleable.RateLength_rateSquareMode, 0);
        if (squareMode != 1 && squareMode != 2) {
            squareMode = 0;
        }

        // Recycling hands the TypedArray back to the framework for reuse, so no value may be read
        // from it after this point.
        typedArray.recycle();
    }

}
