package app.widget;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewRectUtils {

    /**
     * Per-thread scratch objects avoid allocating on each call, and threads never share them.
     */
    private static final ThreadLocal matrixCache = new ThreadLocal<>();
    private static final ThreadLocal rectFCache = new ThreadLocal<>();

    /**
     * Maps out's local bounds into descendant's coordinates and writes the result into appendTo.
     */
    public static void getDescendantRect(ViewGroup descendant, View out, Rect appendTo) {
        appendTo.set(0, 0, out.getWidth(), out.getHeight());

        Matrix cachedMatrix = (Matrix) (matrixCache).get();
        if (cachedMatrix == null) {
            cachedMatrix = new Matrix();
            (matrixCache).set(cachedMatrix);
        } else {
            cachedMatrix.reset();
        }

        concatAncestorMatrix(descendant, out, cachedMatrix);

        RectF rectfCache = (RectF) (rectFCache).get();
        if (rectfCache == null) {
            rectfCache = new RectF();
            (rectFCache).set(rectfCache);
        }

        rectfCache.set(appendTo);
        cachedMatrix.mapRect(rectfCache);
        // Adding 0.5 before truncating rounds non-negative values to the nearest int, e.g. 10.6
        // becomes 11.
        appendTo.set((int) (rectfCache.left + 0.5F), (int) (rectfCache.top + 0.5F), (int) (rectfCache.right + 0.5F), (int) (rectfCache.bottom + 0.5F));
    }

    /**
     * Recursing before pre-translating makes outer ancestors' transforms apply outermost;
     * intermediate parents' scroll offsets are subtracted.
     */
    private static void concatAncestorMatrix(ViewParent divStack, View out, Matrix appendTo) {
        ViewParent parent = out.getParent();
        if (parent instanceof View) {
            // Recursion stops at divStack, so its own position and scroll are not included.
            if (parent != divStack) {
                View parentView = (View) parent;
                concatAncestorMatrix(divStack, parentView, appendTo);
                appendTo.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
            }
        }

        appendTo.preTranslate(out.getLeft(), out.getTop());
        if (!out.getMatrix().isIdentity()) {
            appendTo.preConcat(out.getMatrix());
        }
    }

}
