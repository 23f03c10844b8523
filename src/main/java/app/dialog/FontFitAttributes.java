/*
 * Reads the FontFitView styled attributes once, at construction, and normalizes them. The fit mode
 * is limited to 0, 1, 2 or 4 and the height flag to 0 or 1. The five width values are clamped to
 * be non-negative, and both texts default to the empty string. Getters expose the results. Three
 * reset methods set the mode, the height flag and the reduction back to 0, and nothing else
 * changes any field after construction.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telbedor.directiondistancemeter.R;

import kotlin.jvm.internal.Intrinsics;

public final class FontFitAttributes {
   /**
    * Set to true before any attribute is read, so isInitialized returns true for every constructed
    * instance.
    */
   private boolean initialized;
   private int fitMode;
   private int heightFlag;
   private String sampleText;
   private String baseText;
   private int widthPercent;
   private int widthPerMille;
   private int widthNumerator;
   private int widthDenominator;
   private int widthReduction;

   public FontFitAttributes(Context pContext, AttributeSet attrs) {
      super();
      Intrinsics.checkNotNullParameter(pContext, "pContext");
      this.initialized = false;
      this.fitMode = 0;
      this.heightFlag = 0;
      this.widthPercent = 0;
      this.widthPerMille = 0;
      this.widthNumerator = 0;
      this.widthDenominator = 0;
      this.widthReduction = 0;
      String baseText = "";
      this.sampleText = "";
      this.baseText = "";
      // The TypedArray is released by recycle at the end of the constructor, so every read must
      // come before that call.
      TypedArray array = pContext.obtainStyledAttributes(attrs, R.styleable.FontFitView);
      Intrinsics.checkNotNullExpressionValue(array, "pContext.obtainStyledAtt\u2026 R.styleable.FontFitView)");
      this.initialized = true;
      // Unsupported or negative attribute values fall back to 0
      int value = array.getInteger(R.styleable.FontFitView_fitMode, 0);
      this.fitMode = value;
      // Only modes 0, 1, 2 and 4 are kept. For example, 3 becomes 0.
      if (value != 0 && value != 1 && value != 2 && value != 4) {
         this.fitMode = 0;
      }

      value = array.getInteger(R.styleable.FontFitView_fitHeightFlag, 0);
      this.heightFlag = value;
      // Any value other than 1 becomes 0, so for example 2 is stored as 0.
      if (value != 1) {
         this.heightFlag = 0;
      }

      value = array.getInteger(R.styleable.FontFitView_fitWidthPercent, 0);
      this.widthPercent = value;
      // Widths and ratios are clamped at 0 from below, so -8 becomes 0. There is no upper limit.
      if (value < 0) {
         this.widthPercent = 0;
      }

      value = array.getInteger(R.styleable.FontFitView_fitWidthPerMille, 0);
      this.widthPerMille = value;
      if (value < 0) {
         this.widthPerMille = 0;
      }

      value = array.getInteger(R.styleable.FontFitView_fitWidthNumerator, 0);
      this.widthNumerator = value;
      if (value < 0) {
         this.widthNumerator = 0;
      }

      value = array.getInteger(R.styleable.FontFitView_fitWidthDenominator, 0);
      this.widthDenominator = value;
      if (value < 0) {
         this.widthDenominator = 0;
      }

      value = array.getInteger(R.styleable.FontFitView_fitWidthReduction, 0);
      this.widthReduction = value;
      if (value < 0) {
         this.widthReduction = 0;
      }

      String sampleTextValue;
      // getString gives null for an unset attribute, and that null becomes the empty string. For a
      // set attribute, the value is read a second time.
      if (array.getString(R.styleable.FontFitView_fitSampleText) == null) {
         sampleTextValue = "";
      } else {
         sampleTextValue = array.getString(R.styleable.FontFitView_fitSampleText);
         Intrinsics.checkNotNull(sampleTextValue);
      }

      this.sampleText = sampleTextValue;
      // The base text follows the same rule, keeping the local empty default when the attribute is
      // unset.
      if (array.getString(R.styleable.FontFitView_fitBaseText) != null) {
         String baseTextValue = array.getString(R.styleable.FontFitView_fitBaseText);
         Intrinsics.checkNotNull(baseTextValue);
         baseText = baseTextValue;
      }

      this.baseText = baseText;
      array.recycle();
   }

   public final String getSampleText() {
      return this.sampleText;
   }

   public final int getFitMode() {
      return this.fitMode;
   }

   public final int getHeightFlag() {
      return this.heightFlag;
   }

   public final String getBaseText() {
      return this.baseText;
   }

   public final int getWidthReduction() {
      return this.widthReduction;
   }

   public final int getWidthDenominator() {
      return this.widthDenominator;
   }

   public final int getWidthNumerator() {
      return this.widthNumerator;
   }

   public final int getWidthPercent() {
      return this.widthPercent;
   }

   public final int getWidthPerMille() {
      return this.widthPerMille;
   }

   public final boolean isInitialized() {
      return this.initialized;
   }

   /**
    * Only these three fields can be cleared after construction; the other values have no setter.
    */
   public final void resetFitMode() {
      this.fitMode = 0;
   }

   public final void resetHeightFlag() {
      this.heightFlag = 0;
   }

   public final void resetWidthReduction() {
      this.widthReduction = 0;
   }
}
