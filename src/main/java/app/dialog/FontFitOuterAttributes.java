package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telbedor.directiondistancemeter.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Values read from RateLength: two groups of four values, each enabled by its own mode, plus a
 * third mode.
 */
public final class FontFitOuterAttributes {

    private boolean hasParsedAttributes;
    private int primaryMode;
    private int primaryFirst;
    private int primarySecond;
    private int primaryThird;
    private int primaryFourth;
    private int secondaryMode;
    private int secondaryFirst;
    private int secondarySecond;
    private int secondaryThird;
    private int secondaryFourth;
    private int tertiaryMode;

    /**
     * Everything starts at zero with nothing parsed; 0 is also the value used for any unrecognised
     * mode.
     */
    public FontFitOuterAttributes() {
        hasParsedAttributes = false;
        primaryMode = 0;
        primaryFirst = 0;
        primarySecond = 0;
        primaryThird = 0;
        primaryFourth = 0;
        secondaryMode = 0;
        secondaryFirst = 0;
        secondarySecond = 0;
        secondaryThird = 0;
        secondaryFourth = 0;
        tertiaryMode = 0;
    }

    public final int getSecondaryMode() {
        return secondaryMode;
    }

    public final int getSecondaryFourth() {
        return secondaryFourth;
    }

    public final int getSecondaryThird() {
        return secondaryThird;
    }

    public final int getSecondaryFirst() {
        return secondaryFirst;
    }

    public final int getSecondarySecond() {
        return secondarySecond;
    }

    public final boolean isParsedAttributes() {
        return hasParsedAttributes;
    }

    public final int getTertiaryMode() {
        return tertiaryMode;
    }

    public final int getPrimaryMode() {
        return primaryMode;
    }

    public final int getPrimaryFourth() {
        return primaryFourth;
    }

    public final int getPrimaryThird() {
        return primaryThird;
    }

    public final int getPrimaryFirst() {
        return primaryFirst;
    }

    public final int getPrimarySecond() {
        return primarySecond;
    }

    // The names FontFitView reads the same attributes by.
    public final boolean isEnabled() { return hasParsedAttributes; }

    public final int getWidthDp() { return primaryMode; }

    public final int getWidthPercent() { return primaryFirst; }

    public final int getWidthPerMille() { return primarySecond; }

    public final int getWidthRatioNumerator() { return primaryThird; }

    public final int getWidthRatioDenominator() { return primaryFourth; }

    public final int getHeightDp() { return secondaryMode; }

    public final int getHeightPercent() { return secondaryFirst; }

    public final int getHeightPerMille() { return secondarySecond; }

    public final int getHeightRatioNumerator() { return secondaryThird; }

    public final int getHeightRatioDenominator() { return secondaryFourth; }

    public final int getFitMode() { return tertiaryMode; }

    // The names SurfaceCompassView reads them by (percent and per mille as FontFitView's).
    public final boolean isSizeEnabled() { return hasParsedAttributes; }

    public final int getWidthSize() { return primaryMode; }

    public final int getWidthNumerator() { return primaryThird; }

    public final int getWidthDenominator() { return primaryFourth; }

    public final int getHeightSize() { return secondaryMode; }

    public final int getHeightNumerator() { return secondaryThird; }

    public final int getHeightDenominator() { return secondaryFourth; }

    public final int getSquareMode() { return tertiaryMode; }

    /**
     * Marks the object parsed and sets only mode 2 and first value 59; the other secondary fields
     * keep their values.
     */
    public final void applySecondaryDefaults() {
        hasParsedAttributes = true;
        secondaryMode = 2;
        secondaryFirst = 59;
    }

    /**
     * Marks the object parsed and sets only mode 2 and first value 80; the other primary fields
     * keep their values.
     */
    public final void applyPrimaryDefaults() {
        hasParsedAttributes = true;
        primaryMode = 2;
        primaryFirst = 80;
    }

    public FontFitOuterAttributes(Context pContext, AttributeSet pAttributeSet) {
        Intrinsics.checkNotNullParameter(pContext, "pContext");

        Intrinsics.checkNotNullParameter(
                pAttributeSet,
                "pAttributeSet");

        // Reset before reading so that the values of a group whose mode is rejected stay 0.
        hasParsedAttributes = false;
        primaryMode = 0;
        primaryFirst = 0;
        primarySecond = 0;
        primaryThird = 0;
        primaryFourth = 0;
        secondaryMode = 0;
        secondaryFirst = 0;
        secondarySecond = 0;
        secondaryThird = 0;
        secondaryFourth = 0;
        tertiaryMode = 0;
        TypedArray typedArray =
                pContext.obtainStyledAttributes(
                        pAttributeSet,
                        R.styleable.RateLength);
        // This message text is reported if obtainStyledAttributes returns null.
        Intrinsics.checkNotNullExpressionValue(
                typedArray,
                "pContext.obtainStyledAtt\u2026, R.styleable.RateLength)");
        hasParsedAttributes = true;
        // Only modes 1 to 4 are kept; any other value, including a missing attribute, becomes 0
        // and that group's four values are not read.
        primaryMode = typedArray.getInteger(6, 0);
        if (primaryMode != 1
                && primaryMode != 2
                && primaryMode != 3
                && primaryMode != 4) {
            primaryMode = 0;
        } else {
            // Indices 9, 10, 8 and 7 fill first to fourth; negatives are clamped, e.g. -5 becomes
            // 0.
            primaryFirst = typedArray.getInteger(9, 0);
            if (primaryFirst < 0) {
                primaryFirst = 0;
            }

            primarySecond = typedArray.getInteger(10, 0);
            if (primarySecond < 0) {
                primarySecond = 0;
            }

            primaryThird = typedArray.getInteger(8, 0);
            if (primaryThird < 0) {
                primaryThird = 0;
            }

            primaryFourth = typedArray.getInteger(7, 0);
            if (primaryFourth < 0) {
                primaryFourth = 0;
            }
        }

        // Same rules as the primary group, using index 0 for the mode and 3, 4, 2 and 1 for the
        // values.
        secondaryMode = typedArray.getInteger(0, 0);
        if (secondaryMode != 1
                && secondaryMode != 2
                && secondaryMode != 3
                && secondaryMode != 4) {
            secondaryMode = 0;
        } else {
            secondaryFirst = typedArray.getInteger(3, 0);
            if (secondaryFirst < 0) {
                secondaryFirst = 0;
            }

            secondarySecond = typedArray.getInteger(4, 0);
            if (secondarySecond < 0) {
                secondarySecond = 0;
            }

            secondaryThird = typedArray.getInteger(2, 0);
            if (secondaryThird < 0) {
                secondaryThird = 0;
            }

            secondaryFourth = typedArray.getInteger(1, 0);
            if (secondaryFourth < 0) {
                secondaryFourth = 0;
            }
        }

        // Only 1 and 2 are accepted here; anything else becomes 0.
        tertiaryMode = typedArray.getInteger(5, 0);
        if (tertiaryMode != 1 && tertiaryMode != 2) {
            tertiaryMode = 0;
        }

        // Recycled once all indices are read; no field keeps a reference to the array.
        typedArray.recycle();
    }

}
