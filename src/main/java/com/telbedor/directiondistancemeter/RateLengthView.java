package com.telbedor.directiondistancemeter;

import util.ViewUtils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.dialog.FontFitOuterAttributes;

/**
 * Holds the image view whose measured size comes from the RateLength attributes.
 */
public final class RateLengthView {

public static final class RateLengthImageView extends AppCompatImageView {

	private Context context;
	private FontFitOuterAttributes settings;

	public RateLengthImageView(Context pContext, FontFitOuterAttributes pSettings) {
		super(pContext);
		this.context = pContext;
		this.settings = pSettings;
	}

	/**
	 * Used when inflated from XML. defStyleAttr 0 means no default style from the theme is
	 * applied.
	 */
	public RateLengthImageView(Context pContext, AttributeSet pAttributeSet) {
		super(pContext, pAttributeSet, 0);
		this.context = pContext;
		this.settings = new FontFitOuterAttributes(pContext, pAttributeSet);
	}

	/**
	 * Overrides the measured size only when the attributes were parsed. Otherwise the size from
	 * super.onMeasure stands.
	 */
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first so a measured size is always set, as onMeasure requires, even
		// when the attribute branch below is skipped.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		FontFitOuterAttributes settings = this.settings;
		// The first constructor takes any settings object, so a null one leaves the size from
		// super untouched.
		if ((settings != null) && (settings.isParsedAttributes())) {
			// Only the spec sizes are taken, and the spec mode is not consulted. A side whose mode
			// is 0 keeps this value even when the parent gave no limit.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int modifiedSize;

			// A non-zero width mode sets the width from ViewUtils.toPixels. It is then scaled by
			// the first positive factor: percent, per mille, or the numerator/denominator
			// ratio. If toPixels gives 200 and the percent is 50, width is 100; with per mille 250
			// instead, width is 50.
			if (this.settings.getWidthMode() != 0) {
				// The width mode is passed on as a ViewUtils size code: 1 longer side, 2 shorter
				// side, 4 height, anything else the width.
				modifiedSize = ViewUtils.toPixels(context, this.settings.getWidthMode());
				width = modifiedSize;
				if (this.settings.getWidthPercent() > 0) {
					// Multiplying before dividing means integer division truncates only once, so
					// 199 * 50 / 100 gives 99.
					width = modifiedSize * this.settings.getWidthPercent() / 100;
				} else if (this.settings.getWidthPerMille() > 0) {
					width = modifiedSize * this.settings.getWidthPerMille() / 1000;
				} else if ((this.settings.getWidthNumerator() > 0) && (this.settings.getWidthDenominator() > 0)) {
					// Both values must be positive, so the division here never has a zero
					// denominator.
					width = modifiedSize * this.settings.getWidthNumerator() / this.settings.getWidthDenominator();
				}
			}

			// Height follows the same rules, using the height values.
			if (this.settings.getHeightMode() != 0) {
				modifiedSize = ViewUtils.toPixels(context, this.settings.getHeightMode());
				height = modifiedSize;
				if (this.settings.getHeightPercent() > 0) {
					height = modifiedSize * this.settings.getHeightPercent() / 100;
				} else if (this.settings.getHeightPerMille() > 0) {
					height = modifiedSize * this.settings.getHeightPerMille() / 1000;
				} else if ((this.settings.getHeightNumerator() > 0) && (this.settings.getHeightDenominator() > 0)) {
					height = modifiedSize * this.settings.getHeightNumerator() / this.settings.getHeightDenominator();
				}
			}

			if (this.settings.getSquareMode() != 0) {

				// Mode 1 shrinks both sides to the smaller one and mode 2 grows both to the larger
				// one. Any other value leaves them unchanged.
				if (this.settings.getSquareMode() == 1) {
					if (width > height) {
						width = height;
					} else {
						height = width;
					}
				} else if (this.settings.getSquareMode() == 2) {
					if (width < height) {
						width = height;
					} else {
						height = width;
					}
				}
			}

			// This replaces the size super.onMeasure set, so the drawable's own size no longer
			// counts when the attributes were parsed.
			setMeasuredDimension(width, height);
		}
	}
}
}
