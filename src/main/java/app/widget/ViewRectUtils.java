package app.widget;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Maps a descendant view's bounds into an ancestor's coordinates, taking in each view's transform
 * matrix as well as its offset and the scroll of the parents in between. One Matrix and one RectF
 * are cached per thread and reused on later calls.
 */
public abstract class ViewRectUtils {

    private static final ThreadLocal matrixCache = new ThreadLocal<>();
    private static final ThreadLocal rectFCache = new ThreadLocal<>();

    /**
     * Maps descendant's local bounds into parent's coordinates and writes the result into out.
     */
    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());

        Matrix cachedMatrix = (Matrix) (matrixCache).get();
        if (cachedMatrix == null) {
            cachedMatrix = new Matrix();
            (matrixCache).set(cachedMatrix);
        } else {
            // Reset clears the previous call's transform; without it the new chain would stack on
            // the old one.
            cachedMatrix.reset();
        }

        concatAncestorMatrix(parent, descendant, cachedMatrix);

        RectF rectF = (RectF) (rectFCache).get();
        if (rectF == null) {
            rectF = new RectF();
            (rectFCache).set(rectF);
        }

        rectF.set(out);
        cachedMatrix.mapRect(rectF);
        // Adding 0.5 before truncating rounds each edge: 10.4 becomes 10 and 10.6 becomes 11,
        // while -2.7 gives -2.2, which truncates to -2.
        out.set((int) (rectF.left + 0.5F), (int) (rectF.top + 0.5F), (int) (rectF.right + 0.5F), (int) (rectF.bottom + 0.5F));
    }

    /**
     * Recurses up to the target first, so a descendant's point passes through its own matrix, then
     * its left and top, then each parent's negative scroll and transforms. The walk stops at the
     * first non-View parent.
     */
    private static void concatAncestorMatrix(ViewParent target, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            // Recursion stops at target, so its own position and scroll are not included.
            if (parent != target) {
                View parentView = (View) parent;
                concatAncestorMatrix(target, parentView, matrix);
                matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
            }
        }

        matrix.preTranslate(view.getLeft(), view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }

}
