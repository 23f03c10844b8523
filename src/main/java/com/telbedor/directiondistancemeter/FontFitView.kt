/*
 * Provides text views that resize their font to the width they are given, and, for the outer view,
 * force their own measured size. The inner view reads FontFitAttributes once at construction,
 * derives an optional maximum width from them, and on layout passes measures candidate sizes with
 * a Paint, stepping one pixel at a time, before committing the size with setTextSize. Results are
 * kept in fields so later layouts can reuse them. The outer view extends the inner one, overrides
 * onMeasure with widths and heights computed from FontFitOuterAttributes or remembered from
 * earlier passes, and turns margin subtraction on for its fitting.
 */
package com.telbedor.directiondistancemeter

import util.ViewUtils

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import app.dialog.FontFitAttributes
import app.dialog.FontFitOuterAttributes

class FontFitView {
    open class FontFitInnerTextView(private val context: Context,
                                    attrs            : AttributeSet?) : AppCompatTextView(context, attrs) {
        private var attributes: FontFitAttributes
        /**
         * Zero means no limit; a positive value replaces the measured width as the starting target
         * width in onLayout.
         */
        private var maxWidth: Int
        // Cached values
        private var fittedTextSize = 0f
        /**
         * Text size measured with the base text on the first layout; in fit mode 0 growing never
         * passes it.
         */
        private var baseTextSize = 0f
        /**
         * Measured height taken with the base text; with height flag 0 the view is forced to it,
         * otherwise it is replaced by the fitted line height.
         */
        private var baseHeight = 0
        private var suffix = ""
        /**
         * True from init, which skips margins; when false, layout margins are subtracted from the
         * target width and height as well.
         */
        private var marginsIgnored: Boolean
        public fun getMaxTextWidth(): Int {
            return maxWidth
        }

        protected final override fun onLayout(
            changed: Boolean,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
        ) {
            // Fitting runs after the superclass layout, so measured width and height come from the
            // current pass.
            super.onLayout(changed, left, top, right, bottom)

            // Fit mode 4 turns fitting off, leaving the size set by the superclass.
            if (attributes.getFitMode() != 4) {
                // Measures the base size once with a sample text
                if (baseTextSize == 0.0f || baseHeight == 0) {
                    val savedText: String = getText().toString()
                    setText(if (attributes.getBaseText().length > 0) attributes.getBaseText() else "I")
                    baseTextSize = getTextSize()
                    baseHeight = getMeasuredHeight()
                    setText(savedText)
                }
                // Reuses the size fitted before
                if (attributes.getFitMode() == 2 && fittedTextSize != 0.0f) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize)
                    if (attributes.getHeightFlag() == 1) setHeight(this.baseHeight)
                    return
                }
                // Fits the text size to the available width
                val paint = Paint()
                val outText: String = getText().toString()
                var dstWidth: Int =
                    getMeasuredWidth() - ViewUtils.getPaddingSize(this, 15)
                if (!marginsIgnored) dstWidth -= ViewUtils.getMarginSize(this, getLayoutParams() as ViewGroup.MarginLayoutParams, 25)
                // A positive maxWidth replaces the measured width rather than capping it, even
                // when it is larger.
                if (maxWidth > 0) {
                    dstWidth = maxWidth - ViewUtils.getPaddingSize(this, 15)
                    if (!marginsIgnored) dstWidth -= ViewUtils.getMarginSize(
                        this,
                        getLayoutParams() as ViewGroup.MarginLayoutParams,
                        25
                    )
                }
                if (attributes.getWidthReduction() > 0) dstWidth -= attributes.getWidthReduction()
                // In mode 2 the fit is done on sample text, MAX when empty, so the size is set by
                // that text rather than the current one.
                if (attributes.getFitMode() == 2) setText(if (attributes.getSampleText().length > 0) attributes.getSampleText() else "MAX")
                var fitSize: Float = getTextSize()
                paint.setTextSize(fitSize)
                var textWidth: Float
                var targetWidth: Float
                textWidth = paint.measureText(getText().toString() + suffix)
                targetWidth = dstWidth.toFloat()
                // Shrinks by one pixel until the text fits, stopping at a floor of 6 pixels even
                // if it still overflows; e.g. size 40 with text 350 wide against 280 steps down
                // until the width is at most 280.
                while (textWidth > targetWidth) {
                    if (6.0f >= fitSize) {
                        fitSize = 6.0f
                        break
                    }
                    fitSize += -1.0f
                    paint.setTextSize(fitSize)
                    textWidth = paint.measureText(getText().toString() + suffix)
                }
                // Mode 0 grows back only while the text still fits and the new size stays at or
                // below the base text size.
                if (attributes.getFitMode() == 0) {
                    while (targetWidth > textWidth) {
                        val newSize = fitSize + 1.0f
                        paint.setTextSize(newSize)
                        textWidth = paint.measureText(getText().toString() + suffix)
                        if (targetWidth < textWidth || baseTextSize < newSize) break
                        fitSize = newSize
                    }
                }
                // Modes 1 and 2 grow with no base size cap, stopping before the size that would
                // overflow; an exact fit is accepted.
                if (attributes.getFitMode() == 1 || attributes.getFitMode() == 2) {
                    while (targetWidth > textWidth) {
                        val newSize = fitSize + 1.0f
                        paint.setTextSize(newSize)
                        textWidth = paint.measureText(getText().toString() + suffix)
                        if (targetWidth < textWidth) break
                        fitSize = newSize
                    }
                }
                // The real text is restored before the size is committed, since mode 2 measured
                // the sample text.
                setText(outText)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, fitSize)
                paint.setTextSize(fitSize)
                val fontMetrics = paint.getFontMetrics()
                // Line height is the absolute font bottom minus the top, truncated to an int.
                var textHeight = (Math.abs(fontMetrics.bottom) - fontMetrics.top).toInt()
                // Shrinks the text until it fits the base height
                if (attributes.getHeightFlag() == 0) {
                    var heightCompared = baseHeight - ViewUtils.getPaddingSize(this, 16)
                    if (!marginsIgnored) heightCompared -= ViewUtils.getMarginSize(
                        this,
                        getLayoutParams() as ViewGroup.MarginLayoutParams,
                        26
                    )
                    while (true) {
                        if (heightCompared >= textHeight) break
                        if (6.0f >= fitSize) break
                        fitSize += -1.0f
                        paint.setTextSize(fitSize)
                        val metrics = paint.getFontMetrics()
                        textHeight = (Math.abs(metrics.bottom) - metrics.top).toInt()
                    }
                    setHeight(this.baseHeight)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, fitSize)
                } else {
                    setHeight(textHeight)
                    baseHeight = textHeight
                }
                // This is the size after any height shrinking, and it is what mode 2 reuses on
                // later layouts.
                fittedTextSize = fitSize
            }
        }

        /**
         * After this call onLayout subtracts margins; the outer view calls it from its init.
         */
        fun ignoreMargins() {
            marginsIgnored = false
        }

        init {
            attributes = FontFitAttributes(context, attrs)
            marginsIgnored = true
            // Stays zero unless one width ratio applies, which leaves the maximum width off.
            var maxWidth = 0
            if (attributes.isInitialized()) {
                val scale = ViewUtils.toPixels(context, 3)
                // Only the first positive ratio is used, percent before per mille before numerator
                // over denominator; e.g. 50 percent of a scale of 720 gives 360, with integer
                // division truncating.
                if (attributes.getWidthPercent() > 0) {
                    maxWidth = attributes.getWidthPercent() * scale / 100
                } else if (attributes.getWidthPerMille() > 0) {
                    maxWidth = attributes.getWidthPerMille() * scale / 1000
                } else if (attributes.getWidthNumerator() > 0 && attributes.getWidthDenominator() > 0) {
                    maxWidth = attributes.getWidthNumerator() * scale / attributes.getWidthDenominator()
                }
            } else {
                // Without parsed attributes the fitting settings are reset, so layout relies on
                // their reset values.
                attributes.resetFitMode()
                attributes.resetHeightFlag()
                attributes.resetWidthReduction()
            }
            this.maxWidth = maxWidth
        }
    }

    class FontFitOuterTextView(private val context: Context, attrs: AttributeSet) :
        FontFitInnerTextView(
            context,
            attrs
        ) {
        /**
         * When null or not parsed, onMeasure keeps the superclass measurement unchanged.
         */
        private var attributes: FontFitOuterAttributes?
        // Cached values
        private var cachedWidth = -1
        /**
         * Both caches start at -1 so the first measurement is always stored.
         */
        private var cachedHeight = -1

        public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The superclass measures first, so measuredWidth and measuredHeight below are its
            // results.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            if (attributes != null && attributes!!.isParsedAttributes()) {
                var forceWidth: Int
                // A nonzero width mode is turned into pixels and scaled by the first positive
                // ratio; e.g. 400 pixels at 250 per mille gives 100.
                if (attributes!!.getWidthMode() != 0) {
                    forceWidth =
                        ViewUtils.toPixels(context, attributes!!.getWidthMode())
                    if (attributes!!.getWidthPercent() > 0) {
                        forceWidth = forceWidth * attributes!!.getWidthPercent() / 100
                    } else if (attributes!!.getWidthPerMille() > 0) {
                        forceWidth = forceWidth * attributes!!.getWidthPerMille() / 1000
                    } else if (attributes!!.getWidthNumerator() > 0) {
                        if (attributes!!.getWidthDenominator() > 0) {
                            forceWidth =
                                (forceWidth * attributes!!.getWidthNumerator()) / attributes!!.getWidthDenominator()
                        }
                    }
                } else if (cachedWidth < measuredWidth || getMaxTextWidth() > 0 && cachedWidth > measuredWidth) {
                    forceWidth = measuredWidth
                    cachedWidth = forceWidth
                } else forceWidth = cachedWidth
                var forceHeight: Int
                if (attributes!!.getHeightMode() != 0) {
                    forceHeight =
                        ViewUtils.toPixels(context, attributes!!.getHeightMode())
                    if (attributes!!.getHeightPercent() > 0) {
                        forceHeight = forceHeight * attributes!!.getHeightPercent() / 100
                    } else if (attributes!!.getHeightPerMille() > 0) {
                        forceHeight = forceHeight * attributes!!.getHeightPerMille() / 1000
                    } else if (attributes!!.getHeightNumerator() > 0) {
                        if (attributes!!.getHeightDenominator() > 0) {
                            forceHeight =
                                (forceHeight * attributes!!.getHeightNumerator()) / attributes!!.getHeightDenominator()
                        }
                    }
                } else if (cachedHeight < measuredHeight) {
                    forceHeight = measuredHeight
                    cachedHeight = forceHeight
                } else forceHeight = cachedHeight
                // Square mode 1 uses the smaller side for both, and mode 2 the larger; e.g. 300 by
                // 200 becomes 200 by 200 or 300 by 300.
                if (attributes!!.getSquareMode() != 0) {
                    if (attributes!!.getSquareMode() == 1) {
                        if (forceWidth > forceHeight) {
                            forceWidth = forceHeight
                        } else {
                            forceHeight = forceWidth
                        }
                    } else if (attributes!!.getSquareMode() == 2) {
                        if (forceWidth < forceHeight) {
                            forceWidth = forceHeight
                        } else {
                            forceHeight = forceWidth
                        }
                    }
                }
                // Reached only with parsed attributes, and it overrides the superclass
                // measurement.
                setMeasuredDimension(forceWidth, forceHeight)
            }
        }

        init {
            attributes = FontFitOuterAttributes(context, attrs)
            // Every outer view subtracts margins when fitting its text.
            ignoreMargins()
        }
    }
}
