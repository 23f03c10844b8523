/*
 * Builds one compass bitmap from the icon layers held by SurfaceCompassView: the "Ring" layer
 * plus, for each point item of the given view, that point's icon rotated by the item's angle. The
 * constructor does all the work. Afterwards getBitmap, getWidth and getHeight return the cached
 * result until clear() drops it. Every layer is centred on a canvas large enough for the biggest
 * one, and in needle mode the result is cropped back to the ring's size.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.telbedor.directiondistancemeter.SurfaceCompassView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class CompassRingRenderer {
    /**
     * Composite result. It is null after clear(), and width and height are then 0.
     */
    private Bitmap bitmap;
    private int height;
    private int width;

    public CompassRingRenderer(SurfaceCompassView view) {
        ArrayList<Bitmap> lIcons = SurfaceCompassView.getIconBitmaps();
        Intrinsics.checkNotNull(lIcons);
        // The layer list must contain "Ring". The ring's size is the starting minimum for the
        // canvas and the crop size in needle mode.
        Bitmap lRingBitmap = lIcons.get(SurfaceCompassView.getLayerNames().indexOf("Ring"));
        Intrinsics.checkNotNull(lRingBitmap);
        int iRingWidth = lRingBitmap.getWidth();
        int iRingHeight = lRingBitmap.getHeight();
        int iMaxWidth = iRingWidth;
        int iMaxHeight = iRingHeight;
        ArrayList<Bitmap> lRearBitmaps = new ArrayList<>();
        // Without point items the result is the ring alone.
        this.bitmap = Bitmap.createBitmap(iRingWidth, iRingHeight, Bitmap.Config.ARGB_8888);
        new Canvas(this.bitmap).drawBitmap(lRingBitmap, 0, 0, null);
        if (SurfaceCompassView.getPointItems(view) != null) {
            ArrayList<Float> lRearItems = SurfaceCompassView.getPointItems(view);
            Intrinsics.checkNotNull(lRearItems);
            if (lRearItems.size() > 0) {
                ArrayList<Float> lRearItems2 = SurfaceCompassView.getPointItems(view);
                Intrinsics.checkNotNull(lRearItems2);
                // Point items are walked from last to first, so lRearBitmaps ends up reversed:
                // with 3 items, index 2 is stored at position 0 and index 0 at position 2.
                for (int lIndex = lRearItems2.size() - 1; -1 < lIndex; lIndex--) {
                    Matrix lRearRotateMatrix = new Matrix();
                    ArrayList<Float> lRearRotateAngles = SurfaceCompassView.getPointItems(view);
                    Intrinsics.checkNotNull(lRearRotateAngles);
                    Float fAngle = lRearRotateAngles.get(lIndex);
                    Intrinsics.checkNotNullExpressionValue(fAngle, "mRearAdditionAngles!![lIndex]");
                    // The angle is in degrees. A rotation that is not a multiple of 90 enlarges
                    // the bounding box of the rotated copy, which is why the canvas size is
                    // recomputed below.
                    lRearRotateMatrix.setRotate(fAngle.floatValue());
                    ArrayList<Bitmap> lIcons2 = SurfaceCompassView.getIconBitmaps();
                    Intrinsics.checkNotNull(lIcons2);
                    // The icon comes from the layer whose name equals the point name at the same
                    // index, so the point name list must be at least as long as the point items.
                    Bitmap lSrcBitmap = lIcons2.get(SurfaceCompassView.getLayerNames().indexOf(SurfaceCompassView.getPointNames().get(lIndex)));
                    ArrayList<Bitmap> lIcons3 = SurfaceCompassView.getIconBitmaps();
                    Intrinsics.checkNotNull(lIcons3);
                    int iSrcWidth = lIcons3.get(SurfaceCompassView.getLayerNames().indexOf(SurfaceCompassView.getPointNames().get(lIndex))).getWidth();
                    ArrayList<Bitmap> lIcons4 = SurfaceCompassView.getIconBitmaps();
                    Intrinsics.checkNotNull(lIcons4);
                    int iSrcHeight = lIcons4.get(SurfaceCompassView.getLayerNames().indexOf(SurfaceCompassView.getPointNames().get(lIndex))).getHeight();
                    lRearBitmaps.add(Bitmap.createBitmap(lSrcBitmap, 0, 0, iSrcWidth, iSrcHeight, lRearRotateMatrix, true));
                    ArrayList<Float> lRearItems3 = SurfaceCompassView.getPointItems(view);
                    Intrinsics.checkNotNull(lRearItems3);
                    // size - (lIndex + 1) is the position just added, so the maximum grows to
                    // cover the largest rotated icon; for example, a 100x100 icon at 45 degrees
                    // comes out roughly 141 pixels square.
                    if (iMaxWidth < lRearBitmaps.get(lRearItems3.size() - (lIndex + 1)).getWidth()) {
                        ArrayList<Float> lRearItems4 = SurfaceCompassView.getPointItems(view);
                        Intrinsics.checkNotNull(lRearItems4);
                        iMaxWidth = lRearBitmaps.get(lRearItems4.size() - (lIndex + 1)).getWidth();
                    }
                    ArrayList<Float> lRearItems5 = SurfaceCompassView.getPointItems(view);
                    Intrinsics.checkNotNull(lRearItems5);
                    if (iMaxHeight < lRearBitmaps.get(lRearItems5.size() - (lIndex + 1)).getHeight()) {
                        ArrayList<Float> lRearItems6 = SurfaceCompassView.getPointItems(view);
                        Intrinsics.checkNotNull(lRearItems6);
                        iMaxHeight = lRearBitmaps.get(lRearItems6.size() - (lIndex + 1)).getHeight();
                    }
                }
                this.bitmap = Bitmap.createBitmap(iMaxWidth, iMaxHeight, Bitmap.Config.ARGB_8888);
                Bitmap lBitmap = this.bitmap;
                Intrinsics.checkNotNull(lBitmap);
                Canvas lCanvas = new Canvas(lBitmap);
                // Integer halving centres each layer: with a 141-pixel canvas and a 100-pixel
                // ring, the ring is drawn at offset 20.
                int lLeft = (iMaxWidth - iRingWidth) / 2;
                int lTop = (iMaxHeight - iRingHeight) / 2;
                lCanvas.drawBitmap(lRingBitmap, lLeft, lTop, null);
                int iCount = lRearBitmaps.size();
                // Layers are drawn in list order, which runs from the last point item to the
                // first, so earlier point items end up on top.
                for (int lIndex2 = 0; lIndex2 < iCount; lIndex2++) {
                    int lItemLeft = (iMaxWidth - lRearBitmaps.get(lIndex2).getWidth()) / 2;
                    int lItemTop = (iMaxHeight - lRearBitmaps.get(lIndex2).getHeight()) / 2;
                    lCanvas.drawBitmap(lRearBitmaps.get(lIndex2), lItemLeft, lItemTop, null);
                }
                // In needle mode only the ring-sized centre of the composed bitmap is kept.
                if (view.isNeedleMode() && this.bitmap != null) {
                    // The centre crop uses the same halving, so the ring stays aligned, and any
                    // part of a rotated icon outside the ring area is cut off.
                    this.bitmap = Bitmap.createBitmap(this.bitmap, (this.bitmap.getWidth() - iRingWidth) / 2, (this.bitmap.getHeight() - iRingHeight) / 2, iRingWidth, iRingHeight);
                }
            }
        }
        // Width and height are cached from whichever bitmap the steps above left in place.
        Bitmap bitmap2 = this.bitmap;
        if (bitmap2 != null) {
            Intrinsics.checkNotNull(bitmap2);
            this.width = bitmap2.getWidth();
            Bitmap bitmap3 = this.bitmap;
            Intrinsics.checkNotNull(bitmap3);
            this.height = bitmap3.getHeight();
        }
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Drops the bitmap reference and zeroes the size without rebuilding anything, so getBitmap
     * returns null afterwards.
     */
    public final void clear() {
        this.bitmap = null;
        this.width = 0;
        this.height = 0;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }
}
