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
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		FontFitOuterAttributes settings = this.settings;
		if ((settings != null) && (settings.isParsedAttributes())) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int modifiedSize;

			// A non-zero primary mode sets the width from ViewUtils.toPixels. It is then scaled by
			// the first positive factor: percent, per mille, or the Third/Fourth ratio. If
			// toPixels gives 200 and First is 50, width is 100; with Second 250 instead, width is
			// 50.
			if (this.settings.getPrimaryMode() != 0) {
				modifiedSize = ViewUtils.toPixels(context, this.settings.getPrimaryMode());
				width = modifiedSize;
				if (this.settings.getPrimaryFirst() > 0) {
					// Multiplying before dividing means integer division truncates only once, so
					// 199 * 50 / 100 gives 99.
					width = modifiedSize * this.settings.getPrimaryFirst() / 100;
				} else if (this.settings.getPrimarySecond() > 0) {
					width = modifiedSize * this.settings.getPrimarySecond() / 1000;
				} else if ((this.settings.getPrimaryThird() > 0) && (this.settings.getPrimaryFourth() > 0)) {
					width = modifiedSize * this.settings.getPrimaryThird() / this.settings.getPrimaryFourth();
				}
			}

			// Height follows the same rules, using the Secondary values.
			if (this.settings.getSecondaryMode() != 0) {
				modifiedSize = ViewUtils.toPixels(context, this.settings.getSecondaryMode());
				height = modifiedSize;
				if (this.settings.getSecondaryFirst() > 0) {
					height = modifiedSize * this.settings.getSecondaryFirst() / 100;
				} else if (this.settings.getSecondarySecond() > 0) {
					height = modifiedSize * this.settings.getSecondarySecond() / 1000;
				} else if ((this.settings.getSecondaryThird() > 0) && (this.settings.getSecondaryFourth() > 0)) {
					height = modifiedSize * this.settings.getSecondaryThird() / this.settings.getSecondaryFourth();
				}
			}

			if (this.settings.getTertiaryMode() != 0) {

				// Mode 1 shrinks both sides to the smaller one and mode 2 grows both to the larger
				// one. Any other value leaves them unchanged.
				if (this.settings.getTertiaryMode() == 1) {
					if (width > height) {
						width = height;
					} else {
						height = width;
					}
				} else if (this.settings.getTertiaryMode() == 2) {
					if (width < height) {
						width = height;
					} else {
						height = width;
					}
				}
			}

			setMeasuredDimension(width, height);
		}
	}
}
}
