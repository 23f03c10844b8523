/*
 * Image view that draws a needle bitmap as a circle, rotated by a stored angle, and takes its
 * measured size from FontFitOuterAttributes. The constructor parses the layout attributes and
 * decodes a mutable ARGB_8888 copy of the needle drawable once. setAngle only stores the angle,
 * and each onDraw rotates, crops and scales the bitmap anew.
 */
package com.telbedor.directiondistancemeter;

import util.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.dialog.FontFitOuterAttributes;

public final class SmallNeedle extends AppCompatImageView {

	private Context context;
	private FontFitOuterAttributes settings;
	/**
	 * Degrees; setAngle keeps it between -360 and 360 exclusive, since Java's remainder keeps the
	 * sign of the dividend.
	 */
	private float angle = 0f;
	private Bitmap needleBitmap;
	private final Paint paint;

	public SmallNeedle(Context pContext, AttributeSet pAttributeSet) {
		super(pContext, pAttributeSet, 0);
		this.context = pContext;
		this.settings = new FontFitOuterAttributes(pContext, pAttributeSet);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = (Bitmap.Config.ARGB_8888);
		this.needleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.small_needle, options).copy(Bitmap.Config.ARGB_8888, true);
		this.paint = new Paint();
	}

	public final float getAngle() {
		return this.angle;
	}

	public final void setAngle(float pAngle) {
		int offset = 0;
		// With offset zero the value is only wrapped: 370 becomes 10 and -370 becomes -10.
		this.angle = ((pAngle + offset) % 360);
	}

	@Override
	public final void onDraw(Canvas pCanvas) {
		super.onDraw(pCanvas);

		if (this.needleBitmap != null) {
			int needleSize = this.needleBitmap.getWidth();
			Matrix matrix = new Matrix();
			// The angle is negated before rotating, so a positive angle turns the needle the
			// opposite way to Matrix's positive rotation.
			matrix.setRotate(-this.angle);
			// The rotated copy is sized to the rotated bounds, so a 100-pixel square at 45 degrees
			// gives about 142.
			Bitmap bitmap = Bitmap.createBitmap(this.needleBitmap, 0, 0, this.needleBitmap.getWidth(), this.needleBitmap.getHeight(), matrix, true);

			if (bitmap != null) {
				// cut the original size out of the centre of the rotated bitmap
				int cropOffset = (bitmap.getWidth() - needleSize) / 2;
				// The needle's width serves for both sides and both offsets; in the 142 example
				// the offset is 21, giving back a 100-pixel square.
				Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, cropOffset, cropOffset, needleSize, needleSize);
				int viewWidth = pCanvas.getWidth();
				int viewHeight = pCanvas.getHeight();
				int imageWidth = viewWidth < viewHeight ? viewWidth : viewHeight;

				BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(croppedBitmap, imageWidth, imageWidth, false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				paint.setShader(shader);
				// The circle sits in the top-left square of the canvas with a radius one pixel
				// under half the side: on a 300 by 400 canvas, centre (150,150), radius 149; the
				// shader paints the scaled bitmap under it.
				pCanvas.drawCircle(imageWidth / 2, imageWidth / 2, (imageWidth / 2) - 1, paint);
			}
		}
	}

	/**
	 * Same sizing rules as RateLengthView$RateLengthImageView.onMeasure: the scaled width value
	 * sets the width, the scaled height value sets the height, and the square mode can then
	 * square them.
	 */
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		FontFitOuterAttributes settings = this.settings;
		if ((settings != null) && (settings.isParsedAttributes())) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int modifiedSize;

			if (this.settings.getWidthMode() != 0) {
				modifiedSize = ViewUtils.toPixels(context, this.settings.getWidthMode());
				width = modifiedSize;
				if (this.settings.getWidthPercent() > 0) {
					width = modifiedSize * this.settings.getWidthPercent() / 100;
				} else if (this.settings.getWidthPerMille() > 0) {
					width = modifiedSize * this.settings.getWidthPerMille() / 1000;
				} else if ((this.settings.getWidthNumerator() > 0) && (this.settings.getWidthDenominator() > 0)) {
					width = modifiedSize * this.settings.getWidthNumerator() / this.settings.getWidthDenominator();
				}
			}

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

				// Mode 1 shrinks to the smaller side and mode 2 grows to the larger, so 300 by 200
				// becomes 200 or 300 square; other modes leave both unchanged.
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

			setMeasuredDimension(width, height);
		}
	}
}
