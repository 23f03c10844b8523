package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the FontFitView attributes once in the constructor and clamps them to allowed values. The
 * reset methods only set individual fields back to 0.
 */
public final class FontFitAttributes {
   private boolean initialized;
   private int fontStyle;
   private int fontFlag;
   private String text;
   private String fontFamily;
   private int minWidth;
   private int minHeight;
   private int paddingLeft;
   private int paddingTop;
   private int paddingRight;

   public FontFitAttributes(Context pContext, AttributeSet attrs) {
      super();
      Intrinsics.checkNotNullParameter(pContext, "pContext");
      this.initialized = false;
      this.fontStyle = 0;
      this.fontFlag = 0;
      this.minWidth = 0;
      this.minHeight = 0;
      this.paddingLeft = 0;
      this.paddingTop = 0;
      this.paddingRight = 0;
      String family = "";
      this.text = "";
      this.fontFamily = "";
      // Every field is set to a default before the array is read, so any attribute that is absent
      // keeps 0 or "".
      TypedArray array = pContext.obtainStyledAttributes(attrs, ResourceIds.attrIds);
      Intrinsics.checkNotNullExpressionValue(array, "pContext.obtainStyledAtt\u2026 R.styleable.FontFitView)");
      this.initialized = true;
      // Unsupported or negative attribute values fall back to 0
      int value = array.getInteger(1, 0);
      this.fontStyle = value;
      // Only styles 0, 1, 2 and 4 are kept. For example, 3 becomes 0.
      if (value != 0 && value != 1 && value != 2 && value != 4) {
         this.fontStyle = 0;
      }

      value = array.getInteger(2, 0);
      this.fontFlag = value;
      // The flag is either 1 or 0; any other value, such as 5, becomes 0.
      if (value != 1) {
         this.fontFlag = 0;
      }

      value = array.getInteger(7, 0);
      this.minWidth = value;
      // Sizes and paddings are clamped at 0 from below, so -8 becomes 0. There is no upper limit.
      if (value < 0) {
         this.minWidth = 0;
      }

      value = array.getInteger(8, 0);
      this.minHeight = value;
      if (value < 0) {
         this.minHeight = 0;
      }

      value = array.getInteger(6, 0);
      this.paddingLeft = value;
      if (value < 0) {
         this.paddingLeft = 0;
      }

      value = array.getInteger(5, 0);
      this.paddingTop = value;
      if (value < 0) {
         this.paddingTop = 0;
      }

      value = array.getInteger(4, 0);
      this.paddingRight = value;
      if (value < 0) {
         this.paddingRight = 0;
      }

      String textValue;
      // A missing text attribute becomes "" so that getText never returns null.
      if (array.getString(0) == null) {
         textValue = "";
      } else {
         textValue = array.getString(0);
         Intrinsics.checkNotNull(textValue);
      }

      this.text = textValue;
      if (array.getString(3) != null) {
         String familyValue = array.getString(3);
         Intrinsics.checkNotNull(familyValue);
         family = familyValue;
      }

      this.fontFamily = family;
      // The TypedArray has to be recycled after the last read. Reading from it after this point is
      // not allowed.
      array.recycle();
   }

   public final String getText() {
      return this.text;
   }

   public final int getFontStyle() {
      return this.fontStyle;
   }

   public final int getFontFlag() {
      return this.fontFlag;
   }

   public final String getFontFamily() {
      return this.fontFamily;
   }

   public final int getPaddingRight() {
      return this.paddingRight;
   }

   public final int getPaddingTop() {
      return this.paddingTop;
   }

   public final int getPaddingLeft() {
      return this.paddingLeft;
   }

   public final int getMinWidth() {
      return this.minWidth;
   }

   public final int getMinHeight() {
      return this.minHeight;
   }

   public final boolean isInitialized() {
      return this.initialized;
   }

   public final void resetFontStyle() {
      this.fontStyle = 0;
   }

   public final void resetFontFlag() {
      this.fontFlag = 0;
   }

   public final void resetPaddingRight() {
      this.paddingRight = 0;
   }
}
