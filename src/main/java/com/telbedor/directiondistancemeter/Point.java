/*
 * Draws one list row for a LocationPoint on a canvas as an Android View. onDraw picks one of two
 * layouts from the model. The first is a distance row, built by drawDistanceInfo: an icon column,
 * then the name, then latitude, longitude and bearing cells, then the distance text beside a
 * coloured bar. The second is a current-position row: the name, latitude and longitude halves, and
 * an address line. Both layouts call drawFrame, and fitTextSize with ellipsize, to size each text
 * to its cell. The fields width and height are set by the constructor and setModel and feed both
 * onMeasure and the drawing, and the paint field is replaced before each drawn section. setModel
 * must be called before anything beyond the default View drawing appears.
 */
package com.telbedor.directiondistancemeter;


import app.ui.DistanceUtils;
import app.dialog.DialogUtils;
import app.dialog.LocationPoint;
import util.ViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * A view that draws a point as an item of a list
 */
@SuppressWarnings("JavadocReference")
public final class Point extends View {

    // ============================= Fields =======================================================

    private final int           lineColor = R.color.frame_grey;
    /**
     * Colour resource ids, not colour values: each drawing step turns them into a colour with
     * DialogUtils.getCompatColor.
     */
    private final int           textColor = R.color.white;

    /**
     * Bar colours for the four distance buckets in drawDistanceInfo: bucket 1 uses colorNear, 2
     * colorMid, 3 colorFar and 4 colorFarthest.
     */
    private final int           colorNear = R.color.distance_red;
    private final int           colorMid = R.color.distance_yellow;
    private final int           colorFar = R.color.distance_green;
    private final int           colorFarthest = R.color.distance_blue;

    /**
     * Icon resources indexed by iconIndex; drawDistanceInfo decodes iconIds[iconIndex], so the
     * index must lie in 0..5 for these six entries.
     */
    private static final int[]  iconIds = {
            R.drawable.compass_direction,
            R.drawable.point_icon_red,
            R.drawable.point_icon_yellow,
            R.drawable.point_icon_green,
            R.drawable.point_icon_blue,
            R.drawable.point_icon_purple
    };

    /** The distance text MapsActivity shows, by the same rule as the rows. */
    public static String formatDistance(Context pContext, double pDistance, boolean pIsDetailed) {
        // Static, so it can be called without a Point instance; it returns whatever
        // DistanceUtils.formatDistance returns for the same arguments, while the rows below build
        // their distance text themselves.
        return DistanceUtils.formatDistance(pContext, pDistance, pIsDetailed);
    }

    /**
     * Kept for resource lookups, scaled sizes, preferences and drawables during every draw.
     */
    private Context    context;
    /**
     * Replaced with a fresh Paint before each drawn section, so no text size or stroke width
     * carries from one section to the next; the icon is drawn with the Paint that drawFrame leaves
     * behind.
     */
    private Paint      paint;

    /**
     * Pixel size reported by onMeasure; the frame and border lines use it as the right and bottom
     * edge.
     */
    private int        width;
    private int        height;
    /**
     * When null, onDraw draws nothing beyond what View.onDraw draws.
     */
    private LocationPoint model;
    /**
     * Defaults to 0, the first entry of iconIds.
     */
    private int        iconIndex;
    /**
     * Together with compact, picks one of four sizing variants; onDraw sets both to true before
     * every draw.
     */
    private boolean    selected;
    private boolean compact;

    /**
     * onMeasure compares width and height against this; a non-positive value falls back to the
     * size the parent requests.
     */
    public final static  int zero = 0;

    /**
     * Constructor
     * @param pContext SEE SUPER
     * @param pAttributeSet SEE SUPER
     */
    public Point(final Context pContext, final AttributeSet pAttributeSet) {
        // Two-argument constructor, the form used when the view is inflated from a layout with
        // attributes.
        super(pContext, pAttributeSet);
        this.context = pContext;
        // Both sides start from the same scaled value (90 of 100); setModel later keeps the width
        // and gives the height 15 of 100.
        this.width = ViewUtils.getScaledSize(pContext, 90, 100);
        this.height = ViewUtils.getScaledSize(this.context, 90, 100);
        this.model = null;
        this.iconIndex = 0;
        // Both flags start true, the same values onDraw forces before drawing.
        this.selected = true;
        this.compact = true;
    }

    // ============================= Private methods ==============================================

    /**
     * Draw the frame of the list item
     * @param pCanvas The canvas
     */
    private void drawFrame(final Canvas pCanvas) {
        // Draws the four edges of the row: the top and bottom lines depend on selected and
        // compact, and the left and right lines always use a 2 px stroke.
        float lStartX;
        float lStartY;
        float lStopX;
        float lStopY;

        // The Paint created here stays in this.paint after the method returns, and
        // drawDistanceInfo draws its icon with it.
        this.paint = new Paint();
        this.paint.setColor(DialogUtils.getCompatColor(this.lineColor));
        // A stroke is centred on its line, so a 2 px line at y = 1 covers y 0..2 inside the view,
        // while the thinner 1 px line sits on y = 0.
        if(this.selected) {
            this.paint.setStrokeWidth(2);
            lStartX = 1;
            lStartY = 1;
            lStopX = this.width;
            lStopY = 1;
        }
        else {
            this.paint.setStrokeWidth(1);
            lStartX = 0;
            lStartY = 0;
            lStopX = this.width;
            lStopY = 0;
        }
        pCanvas.drawLine(lStartX, lStartY, lStopX, lStopY, this.paint);

        this.paint.setStrokeWidth(2);
        // Left edge at x = 1 with a 2 px stroke, covering x 0..2, like the selected top line.
        pCanvas.drawLine(1, 1, 1, this.height, this.paint);

        // Right edge one pixel in from the width, so its 2 px stroke ends at the view's right
        // border.
        lStartX = this.width - 1;
        lStopX = this.width - 1;
        pCanvas.drawLine(lStartX, 1, lStopX, this.height, this.paint);

        // Bottom line mirrors the top line: compact draws 2 px at height - 1, otherwise 1 px at
        // height.
        if(this.compact){
            this.paint.setStrokeWidth(2);
            lStartX = 1;
            lStartY = this.height - 1;
            lStopX = this.width;
            lStopY = this.height - 1;
        }
        else {
            this.paint.setStrokeWidth(1);
            lStartX = 0;
            lStartY = this.height;
            lStopX = this.width;
            lStopY = this.height;
        }
        pCanvas.drawLine(lStartX, lStartY, lStopX, lStopY, this.paint);
    }

    /**
     * Draw the distance info item
     * @param pCanvas The canvas
     */
    private void drawDistanceInfo(final Canvas pCanvas) {
        // Lays out the distance row left to right and top to bottom: the frame, the icon cell, a
        // vertical icon line, the name row, a row of latitude, longitude and bearing cells, then
        // the distance text and bar. Each border position is derived from the one before plus one
        // pixel, so changing a column width moves every cell to its right. The method reads
        // this.model without a null check, so it depends on onDraw having checked it.
        Bitmap     lBitmap;
        Bitmap     lBitmapScaled;
        Matrix     lMatrix;
        BitmapFactory.Options lOptions;
        float      lScaleX;
        float      lScaleY;
        float      lScale;
        float       lPosFirstY;
        float       lIconLineX;
        float       lNameBorderY;
        float       lInfoRowY;
        float       lLatitudeBorderX;
        float       lLongitudeBorderX;
        float       lTabBorderY;
        float       lDistanceRowY;
        float       lDistanceBorderX;

        int         lColumn1Width;
        int         lColumn2Width;
        int         lColumn3Width;
        int         lColumn4Width;
        int         lColumn5Width;
        int         lColumn6Width;
        int         lColumn7Width;
        int         lColumn8Width;

        int         lIconHeight;
        int         lInfoRowHeight;
        int         lCoordRowHeight;
        int         lBarPadding;
        int         lBarWidth;
        String   lInfoText;
        float[]    lInfoTextSize;
        Resources  lRes;

        int         lPosX;
        int         lPosY;
        int         lContentX;
        float       lPosTmpX;
        float       lPosTmpY;
        double      lDistance;
        double      lThreshold;
        double      lFactor;
        double      lCurrentDistance;
        int         lDistanceInM;
        int         lDivisor;
        NumberFormat lFormat;
        String      lUnit;

        double      lCurrentBarWidth = 0;

        // Column roles: 1 icon, 2 name, 3 latitude, 4 longitude, 5 bearing, 6 distance text, 7 bar
        // cell, 8 full bar length. Each is a scaled share minus a few pixels.
        lColumn1Width = ViewUtils.getScaledSize(this.context, 10, 100) - 3;
        lColumn2Width = ViewUtils.getScaledSize(this.context, 80, 100) - 3;
        lColumn3Width = ViewUtils.getScaledSize(this.context, 27, 100) - 2;
        lColumn4Width = ViewUtils.getScaledSize(this.context, 27, 100) - 2;
        lColumn5Width = ViewUtils.getScaledSize(this.context, 26, 100) - 3;
        lColumn6Width = ViewUtils.getScaledSize(this.context, 30, 100) - 2;
        lColumn7Width = ViewUtils.getScaledSize(this.context, 50, 100) - 3;
        lColumn8Width = ViewUtils.getScaledSize(this.context, 46, 100);
        // Four sizing variants keyed on selected and compact. This method is only called from
        // onDraw after both flags are set true, so in practice the selected-and-compact branch
        // runs.
        if(this.selected && !this.compact) {
            lIconHeight = ViewUtils.getScaledSize(this.context, 15, 100) - 3;
            lInfoRowHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 3;
            lBarPadding = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
            lPosFirstY = 2;
        }
        else if(this.selected && this.compact) {
            lIconHeight = ViewUtils.getScaledSize(this.context, 15, 100) - 4;
            lInfoRowHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 3;
            lBarPadding = ViewUtils.getScaledSize(this.context, 5, 100) - 3;
            lPosFirstY = 2;
        }
        else if(!this.selected && this.compact) {
            lIconHeight = ViewUtils.getScaledSize(this.context, 15, 100) - 3;
            lInfoRowHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
            lBarPadding = ViewUtils.getScaledSize(this.context, 5, 100) - 3;
            lPosFirstY = 1;
        }
        else {
            lIconHeight = ViewUtils.getScaledSize(this.context, 15, 100) - 2;
            lInfoRowHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
            lBarPadding = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
            lPosFirstY = 1;
        }
        // The coordinate row height and the bar thickness (lBarWidth, 25 of 1000 scaled) do not
        // depend on the flags.
        lCoordRowHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
        lBarWidth = ViewUtils.getScaledSize(this.context, 25, 1000);

        //-----------------------------DRAW FRAME-------------------------------------------------
        drawFrame(pCanvas);
        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW ICON--------------------------------------------------
        lOptions = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and has no alpha channel, so the icon is decoded without
        // transparency.
        lOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // The bitmap is decoded from resources on every draw; an iconIndex outside iconIds throws
        // here.
        lBitmap = BitmapFactory.decodeResource(this.context.getResources(), iconIds[this.iconIndex], lOptions);

        // Takes the smaller of the two scale factors so the icon fits both the column width and
        // the icon height, each less 5 px, and keeps its aspect ratio. Example: a 40 px column, a
        // 60 px icon height and a 100x100 bitmap give scaleX 0.35 and scaleY 0.55, so the icon is
        // scaled by 0.35 to 35x35.
        lScaleX = (float)(lColumn1Width - 5) / (float)lBitmap.getWidth();
        lScaleY = (float)(lIconHeight - 5) / (float)lBitmap.getHeight();
        lScale = lScaleX < lScaleY ? lScaleX : lScaleY;

        lMatrix = new Matrix();
        lMatrix.postScale(lScale, lScale);

        // The filter flag true smooths the scaled pixels.
        lBitmapScaled = Bitmap.createBitmap(lBitmap, 0, 0, lBitmap.getWidth(), lBitmap.getHeight(), lMatrix, true);

        //calc X pos
        if(lBitmapScaled.getWidth() < lColumn1Width) {
            // Centres the icon in column 1 and adds 2 px for the left frame line; integer division
            // drops half pixels. Example: column 40 and icon 35 give (5 / 2) + 2 = 4.
            lPosX = ((lColumn1Width - lBitmapScaled.getWidth()) / 2) + 2;
        }
        else {
            lPosX = 2;
        }

        //calc Y pos
        if(lBitmapScaled.getHeight() < lIconHeight) {
            // Vertical centring works the same way; an icon as tall as the cell starts at
            // lPosFirstY instead.
            lPosY = ((lIconHeight - lBitmapScaled.getHeight()) / 2) + 2;
        }
        else {
            lPosY = (int) lPosFirstY;
        }

        // this.paint still holds the settings drawFrame gave it.
        pCanvas.drawBitmap(lBitmapScaled, lPosX, lPosY, this.paint);

        // Both bitmaps are decoded again on each draw, so their pixel memory is released here
        // right after use.
        lBitmap.recycle();
        lBitmapScaled.recycle();
        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW ICON LINE---------------------------------------------
        lIconLineX = lColumn1Width + 2 + 1;

        this.paint = new Paint();
        this.paint.setColor(DialogUtils.getCompatColor(this.lineColor));
        this.paint.setStrokeWidth(2);

        // Runs from the top frame line down to the bottom of the view.
        pCanvas.drawLine(lIconLineX, 1, lIconLineX, this.height, this.paint);
        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW NAME--------------------------------------------------
        this.paint = new Paint();
        // The name text is fitted to column 2 and one info row.
        lInfoText = this.model.getPointName();
        // fitTextSize returns {font size, text width, text height, baseline offset}. Font
        // shrinking stops at a floor, so text that is still wider than the column after fitting is
        // shortened with an ellipsis.
        lInfoTextSize = fitTextSize(lInfoText, lColumn2Width, lInfoRowHeight);
        if(lColumn2Width < lInfoTextSize[1]) {
            lInfoText = ellipsize(lColumn2Width, lInfoText, lInfoTextSize[0]);
        }
        this.paint.setTextSize(lInfoTextSize[0]);
        this.paint.setColor(DialogUtils.getCompatColor(this.textColor));

        // all texts left of the info columns start right of the icon line
        lContentX = (int) (lIconLineX + 1);

        lPosX = lContentX;
        // The baseline is the top of the row plus (leading - ascent); ascent is negative, so the
        // text drops by its ascent and its top sits at the row top.
        lPosY = (int) (lPosFirstY + lInfoTextSize[3]);
        // Narrower text is centred in the column; text that fills it stays left-aligned at
        // lContentX.
        if(this.paint.measureText(lInfoText) < lColumn2Width) {
            lPosX = (int) ((lColumn2Width - this.paint.measureText(lInfoText)) / 2) + lContentX;
        }

        // Centres vertically when the text height is smaller than the row; otherwise the baseline
        // from above is kept.
        if(lInfoTextSize[2] < lInfoRowHeight) {
            lPosY = lPosY + (int) ((lInfoRowHeight - lInfoTextSize[2])/2);
        }

        pCanvas.drawText(lInfoText, lPosX, lPosY, this.paint);
        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW NAME BORDER-------------------------------------------
        lNameBorderY = lPosFirstY + lInfoRowHeight + 1;

        // This border runs from the icon line to the right edge, one pixel below the name row.
        this.paint = new Paint();
        this.paint.setColor(DialogUtils.getCompatColor(this.lineColor));
        this.paint.setStrokeWidth(2);

        // It spans only the text columns; the icon column stays undivided.
        pCanvas.drawLine(lIconLineX, lNameBorderY, this.width, lNameBorderY, this.paint);
        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW LATITUDE----------------------------------------------
        this.paint = new Paint();
        // Latitude goes into column 3 with the coordinate row height; the second and third
        // arguments are passed through to DistanceUtils.formatCoordinate unchanged.
        lInfoText = DistanceUtils.formatCoordinate(true, this.model.getLatitude(), false);
        lInfoTextSize = fitTextSize(lInfoText, lColumn3Width, lCoordRowHeight);
        if(lColumn3Width < lInfoTextSize[1]) {
            lInfoText = ellipsize(lColumn3Width, lInfoText, lInfoTextSize[0]);
        }
        this.paint.setTextSize(lInfoTextSize[0]);
        this.paint.setColor(DialogUtils.getCompatColor(this.textColor));

        // The coordinate row starts one pixel below the name border.
        lInfoRowY = lNameBorderY + 1;

        lPosX = lContentX;
        // Same baseline and centring rule as the name, applied to the coordinate row.
        lPosY = (int) (lInfoTextSize[3] + lInfoRowY);
        if(this.paint.measureText(lInfoText) < lColumn3Width) {
            lPosX = (int) ((lColumn3Width - this.paint.measureText(lInfoText)) / 2) + lContentX;
        }

        if(lInfoTextSize[2] < lCoordRowHeight) {
            lPosY = lPosY + (int) ((lCoordRowHeight - lInfoTextSize[2])/2);
        }

        pCanvas.drawText(lInfoText, lPosX, lPosY, this.paint);
        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW LATITUDE BORDER---------------------------------------
        this.paint = new Paint();
        // Right border of the latitude cell: the content start plus the column 3 width plus one
        // pixel.
        lLatitudeBorderX = lColumn3Width + (lIconLineX + 1) + 1;
        this.paint.setColor(DialogUtils.getCompatColor(this.lineColor));
        this.paint.setStrokeWidth(2);
        // Bottom of the coordinate row, shared by the two vertical cell borders and the horizontal
        // border below them.
        lTabBorderY = lInfoRowY + lCoordRowHeight + 1;

        pCanvas.drawLine(lLatitudeBorderX, lNameBorderY, lLatitudeBorderX, lTabBorderY, this.paint);
        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW LONGITUDE---------------------------------------------
        this.paint = new Paint();
        lInfoText = DistanceUtils.formatCoordinate(false, this.model.getLongitude(), true);
        lInfoTextSize = fitTextSize(lInfoText, lColumn4Width, lCoordRowHeight);
        if(lColumn4Width < lInfoTextSize[1]) {
            lInfoText = ellipsize(lColumn4Width, lInfoText, lInfoTextSize[0]);
        }
        this.paint.setTextSize(lInfoTextSize[0]);
        this.paint.setColor(DialogUtils.getCompatColor(this.textColor));

        // Longitude starts one pixel right of the latitude border and is centred by adding the
        // spare width to that start.
        lPosX = (int) (lLatitudeBorderX + 1);
        lPosY = (int) (lInfoTextSize[3] + lInfoRowY);
        if(this.paint.measureText(lInfoText) < lColumn4Width) {
            lPosX += (int) ((lColumn4Width - this.paint.measureText(lInfoText)) / 2);
        }

        if(lInfoTextSize[2] < lCoordRowHeight) {
            lPosY = lPosY + (int) ((lCoordRowHeight - lInfoTextSize[2])/2);
        }

        pCanvas.drawText(lInfoText, lPosX, lPosY, this.paint);
        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW LONGITUDE BORDER--------------------------------------
        this.paint = new Paint();
        // The longitude border follows the latitude border: one pixel, the column 4 width, and one
        // more pixel.
        lLongitudeBorderX = lLatitudeBorderX + 1 + lColumn4Width + 1;
        this.paint.setColor(DialogUtils.getCompatColor(this.lineColor));
        this.paint.setStrokeWidth(2);

        pCanvas.drawLine(lLongitudeBorderX, lNameBorderY, lLongitudeBorderX, lTabBorderY, this.paint);
        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW DIRECTION---------------------------------------------
        this.paint = new Paint();
        // Treats getBearing() as radians and converts it to degrees before formatting, so π/2
        // becomes 90.
        lInfoText = DistanceUtils.formatCoordinate(false, this.model.getBearing() * 180.0 / Math.PI, false);
        lInfoTextSize = fitTextSize(lInfoText, lColumn5Width, lCoordRowHeight);
        if(lColumn5Width < lInfoTextSize[1]) {
            lInfoText = ellipsize(lColumn5Width, lInfoText, lInfoTextSize[0]);
        }
        this.paint.setTextSize(lInfoTextSize[0]);
        this.paint.setColor(DialogUtils.getCompatColor(this.textColor));

        // The bearing cell starts one pixel right of the longitude border and is fitted to column
        // 5.
        lPosX = (int) (lLongitudeBorderX + 1);
        lPosY = (int) (lInfoRowY + lInfoTextSize[3]);
        if(this.paint.measureText(lInfoText) < lColumn5Width) {
            lPosX += (int) ((lColumn5Width - this.paint.measureText(lInfoText)) / 2);
        }

        if(lInfoTextSize[2] < lCoordRowHeight) {
            lPosY = lPosY + (int) ((lCoordRowHeight - lInfoTextSize[2])/2);
        }

        pCanvas.drawText(lInfoText, lPosX, lPosY, this.paint);
        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW TAB BORDER------------------------------
        this.paint = new Paint();
        this.paint.setColor(DialogUtils.getCompatColor(this.lineColor));
        this.paint.setStrokeWidth(2);

        // Closes the coordinate row across the text columns, at the same y as the bottom of the
        // cell borders.
        pCanvas.drawLine(lIconLineX, lTabBorderY, this.width, lTabBorderY, this.paint);
        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW DISTANCE----------------------------------------------
        this.paint = new Paint();
        // The truncated whole metres pick the bar bucket below, and the double value builds the
        // distance text.
        lDistanceInM = (int) this.model.getDistanceMeters();
        lDistance = this.model.getDistanceMeters();
        // The threshold comes from a string resource read with Double.parseDouble, which throws
        // NumberFormatException if the text is not a number.
        lThreshold = Double.parseDouble(this.context.getResources().getString(R.string.distance_big_unit_threshold));
        lRes = this.context.getResources();

        // Distances equal to or above the threshold use the big unit, all others the small unit.
        if (lDistance >= lThreshold) {
            // use the bigger unit
            lFactor = Double.parseDouble(lRes.getString(DistanceUtils.distanceFactorId(this.context, true)));
            // The distance is multiplied by the unit factor and divided by distance_scale, then
            // rounded with rint to the nearest whole number. The divisor is applied only when the
            // text is built. Example, with factor 1, scale 1 and divisor 1000: 12345.6 m rounds to
            // 12346, and 12346 / 1000 is shown as 12.346.
            lCurrentDistance = Math.rint(lDistance * lFactor / (double) this.context.getResources().getInteger(R.integer.distance_scale));
            lDivisor = this.context.getResources().getInteger(R.integer.distance_divisor_big);
            // Grouping separator and at most three decimals, so 12346 / 1000 shows as "12.346".
            // The separators follow the default locale.
            lFormat = new DecimalFormat("#,##0.###");
            // Both branches pick the metric label when the stored unit setting matches the
            // unit_metric_big option, and the imperial label otherwise.
            lUnit = DialogUtils.isOptionSet(this.context, R.string.unit_metric_big,
                    DialogUtils.getString(this.context, R.string.setting_distance_unit_key, "pContext.resources.getSt\u2026etting_distance_unit_key)"))
                    ? this.context.getResources().getString(R.string.unit_metric_big)
                    : this.context.getResources().getString(R.string.unit_imperial_big);
        }
        else {
            // use the smaller unit
            lFactor = Double.parseDouble(lRes.getString(DistanceUtils.distanceFactorId(this.context, false)));
            lCurrentDistance = Math.rint(lDistance * lFactor / (double) this.context.getResources().getInteger(R.integer.distance_scale));
            // The small unit shows whole numbers only, with grouping, for example "1,234".
            lFormat = new DecimalFormat("#,##0");
            lDivisor = this.context.getResources().getInteger(R.integer.distance_divisor_small);
            lUnit = DialogUtils.isOptionSet(this.context, R.string.unit_metric_big,
                    DialogUtils.getString(this.context, R.string.setting_distance_unit_key, "pContext.resources.getSt\u2026etting_distance_unit_key)"))
                    ? this.context.getResources().getString(R.string.unit_metric_small)
                    : this.context.getResources().getString(R.string.unit_imperial_small);
        }

        // The number and the unit are joined without a space.
        lInfoText = lFormat.format(lCurrentDistance / (double) lDivisor) + lUnit;

        // The distance text is fitted to column 6 and to lBarPadding, which serves as the height
        // of the last row.
        lInfoTextSize = fitTextSize(lInfoText, lColumn6Width, lBarPadding);
        if(lColumn6Width < lInfoTextSize[1]) {
            lInfoText = ellipsize(lColumn6Width, lInfoText, lInfoTextSize[0]);
        }
        this.paint.setTextSize(lInfoTextSize[0]);
        this.paint.setColor(DialogUtils.getCompatColor(this.textColor));

        // The last row starts one pixel below the coordinate row's bottom border.
        lDistanceRowY = lTabBorderY + 1;

        lPosX = lContentX;
        lPosY = (int) (lInfoTextSize[3] + lDistanceRowY);
        if(this.paint.measureText(lInfoText) < lColumn6Width) {
            lPosX = (int) ((lColumn6Width - this.paint.measureText(lInfoText)) / 2) + lContentX;
        }

        if(lInfoTextSize[2] < lBarPadding) {
            lPosY = lPosY + (int) ((lBarPadding - lInfoTextSize[2])/2);
        }

        pCanvas.drawText(lInfoText, lPosX, lPosY, this.paint);

        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW DISTANCE BORDER---------------------------------------
        this.paint = new Paint();
        // The vertical border between the distance text and the bar cell runs from the coordinate
        // row border down to the bottom of the view.
        lDistanceBorderX = (lIconLineX + 1) + lColumn6Width + 1;
        this.paint.setColor(DialogUtils.getCompatColor(this.lineColor));
        this.paint.setStrokeWidth(2);

        pCanvas.drawLine(lDistanceBorderX, lTabBorderY, lDistanceBorderX, this.height, this.paint);
        //----------------------------------------------------------------------------------------

        //-----------------------------DRAW DISTANCE BAR------------------------------------------
        double lNearLimit = 0;
        // The limits are compared with whole metres; imperial and metric each have their own set,
        // and each limit is the upper edge of one bucket.
        double lMidLimit = 0;
        double lFarLimit = 0;
        double lFarthestLimit = 0;
        int lBucket = 0;

        this.paint = new Paint();
        String lUnitSetting = DialogUtils.getString(this.context, R.string.setting_distance_unit_key, "mContext.resources.getSt\u2026etting_distance_unit_key)");
        // The imperial limits apply only when the stored unit setting matches the
        // unit_imperial_big option; any other setting, including a missing one, uses the metric
        // set.
        if (DialogUtils.isOptionSet(this.context, R.string.unit_imperial_big, lUnitSetting)) {
            lNearLimit = 92;
            lMidLimit = 16094;
            lFarLimit = 1609344;
            lFarthestLimit = 20921472;
        } else {
            lMidLimit = 10000;
            lFarLimit = 1000000;
            lFarthestLimit = 20100000;
            lNearLimit = 100;
        }

        // Each bucket includes its upper limit. Example with the metric set: 100 m is bucket 1,
        // 5,000 m bucket 2, 500,000 m bucket 3, and anything above 1,000,000 m bucket 4.
        if (lDistanceInM <= lNearLimit) {
            lBucket = 1;
        }
        else if (lDistanceInM <= lMidLimit) {
            lBucket = 2;
        }
        else if (lDistanceInM <= lFarLimit) {
            lBucket = 3;
        }
        else {
            lBucket = 4;
        }

        // The bar length is the distance as a share of its bucket's upper limit times the full
        // length, so a distance equal to the limit fills column 8. Example: metric, 5,000 m,
        // column 8 = 200 px gives 200 * 5000 / 10000 = 100 px. Bucket 4 applies no cap, so a
        // distance above lFarthestLimit gives a bar longer than column 8. A distance of 0 gives a
        // zero-width rectangle.
        switch (lBucket) {
            case 1:
                lCurrentBarWidth = (((double) (lColumn8Width) * (double) lDistanceInM) / (double) lNearLimit);//calc necessary bar width
                this.paint.setColor(DialogUtils.getCompatColor(this.colorNear));
                break;
            case 2:
                lCurrentBarWidth = (((double) (lColumn8Width) * (double) lDistanceInM) / (double) lMidLimit);//calc necessary bar width
                this.paint.setColor(DialogUtils.getCompatColor(this.colorMid));
                break;
            case 3:
                lCurrentBarWidth = (((double) (lColumn8Width) * (double) lDistanceInM) / (double) lFarLimit);//calc necessary bar width
                this.paint.setColor(DialogUtils.getCompatColor(this.colorFar));
                break;
            case 4:
                lCurrentBarWidth = (((double) (lColumn8Width) * (double) lDistanceInM) / (double) lFarthestLimit);//calc necessary bar width
                this.paint.setColor(DialogUtils.getCompatColor(this.colorFarthest));
                break;
            // Never taken, because lBucket is always set to a value from 1 to 4 above.
            default:
                lCurrentBarWidth = 0.0;
                break;
        }

        //calc X pos
        lPosTmpX = (lColumn7Width - lColumn8Width) / 2 + (lDistanceBorderX + 1);

        //calc Y pos
        lPosTmpY = (lBarPadding - lBarWidth) / 2 + lDistanceRowY;

        // The bar starts at a fixed x that centres the full column 8 length in column 7 just right
        // of the distance border, and it grows rightward by lCurrentBarWidth. Vertically it is
        // centred in the last row by its thickness; both offsets use integer division.
        pCanvas.drawRect(lPosTmpX, lPosTmpY, (float) (lPosTmpX + lCurrentBarWidth), lPosTmpY + lBarWidth, this.paint);

        //----------------------------------------------------------------------------------------
    }

    /**
     * A method to shorten the given text and append an ellipsis until it fits in the given width [px]
     * @param pWidthNeeded The desired width in [px]
     * @param pTextOriginal The original text
     * @param pTextSize The text size
     * @return A shortened version of pTextOriginal
     */
    private static String ellipsize(final int pWidthNeeded, final String pTextOriginal, final float pTextSize) {
        // Shortens a text from the end until the text plus an ellipsis fits the width. Each pass
        // rebuilds the text from the first lLength characters and then decrements lLength.
        // Example: "Abcdef" in a width that fits four glyphs goes through "Abcdef…", "Abcdef…",
        // "Abcde…" and "Abcd…", then returns "Abc…". If even the ellipsis alone is too wide,
        // lLength becomes negative and substring throws.
        String lReturnText = "";
        String lSmallerTmpText;
        Paint lPaint;
        int lLength;

        lReturnText = pTextOriginal + "\u2026";
        // A separate Paint with only the text size set, so the measurement matches the Paint the
        // caller draws with.
        lPaint = new Paint();
        lPaint.setTextSize(pTextSize);

        lLength = pTextOriginal.length();
        while(pWidthNeeded < lPaint.measureText(lReturnText)) {

            lSmallerTmpText = pTextOriginal.substring(0, lLength);
            lReturnText = lSmallerTmpText.concat("\u2026");
            lLength--;
        }

        return lReturnText;
    }

    /**
     * A method to find out the needed size of the text with the given pBoundsWidth and pBoundsHeight
     * @param pText The text to check
     * @param pBoundsWidth The maximal width
     * @param pBoundsHeight The maximal height
     * @return text size, bounds width, bounds height, text baseline
     */
    private static float[] fitTextSize(final String pText, final int pBoundsWidth, final int pBoundsHeight) {
        //------------The paint with a fix font size--------------------------------------------
        final Paint lPaint;
        final int lStartFontSize;
        final float[] lResult;

        lPaint = new Paint();
        // Font search starts at 50 and stops once lFontSize falls to the floor of 25.
        lStartFontSize = 50;
        lResult = new float[4];
        //--------------------------------------------------------------------------------------


        //------------initialise the paint with a given fix font size---------------------------
        lPaint.setTextSize(lStartFontSize);
        //--------------------------------------------------------------------------------------

        //-----------change the font size until the text height fits in the given height [px]---
        int lFontSize = lStartFontSize;
        // Each pass applies the current lFontSize and then decrements it, so after any pass the
        // Paint's size is one above lFontSize. Example: starting at 50, the first pass sets 50 and
        // leaves 49, and the next sets 49 and leaves 48. The loop exits when the line height fits
        // pBoundsHeight or the floor is reached, so a very small bound still ends at about 25.
        while((pBoundsHeight < lPaint.getFontMetrics().descent - lPaint.getFontMetrics().ascent) && (25 < lFontSize)) {
            lPaint.setTextSize((float) lFontSize);
            lFontSize--;
        }
        //--------------------------------------------------------------------------------------

        //-----------change the font size until the text width fits in the given width---
        while((pBoundsWidth < lPaint.measureText(pText)) && (25 < lFontSize)) {
            // Width shrinking continues from the size the height loop reached, with the same
            // one-behind stepping and the same floor, so the result fits both bounds unless the
            // floor stops it.
            lPaint.setTextSize((float) lFontSize);
            lFontSize--;
        }
        //--------------------------------------------------------------------------------------

        lResult[0] = lFontSize;
        // Measured at the Paint's current size; callers compare it with the column width to decide
        // whether to call ellipsize.
        lResult[1] = lPaint.measureText(pText);
        lResult[2] = lPaint.getFontMetrics().descent - lPaint.getFontMetrics().ascent;
        // Baseline offset from the top of the cell; ascent is negative, so subtracting it gives a
        // positive distance.
        lResult[3] = lPaint.getFontMetrics().leading - lPaint.getFontMetrics().ascent;

        return lResult;
    }

    // ============================= Public methods ===========================================

    /**
     * A method to clear the current model in the point
     */
    public final void clearModel() {
        // Does not call invalidate, so the row only goes blank at the next redraw that something
        // else triggers.
        this.model = null;
    }

    /**
     * A method to set the model
     * @param pModel the model
     */
    public final void setModel(final LocationPoint pModel) {
        // Replaces the model and the measured size without calling requestLayout or invalidate;
        // the width keeps the constructor's value and the height becomes 15 of 100 scaled.
        this.model = pModel;
        this.width = ViewUtils.getScaledSize(this.context, 90, 100);
        this.height = ViewUtils.getScaledSize(this.context, 15, 100);

    }

    /**
     * A method to change if the point is shown compact or not
     * @param pCompact <b>TRUE</b> if show the point compact<br><b>FALSE</b> otherwise
     */
    @SuppressWarnings("unused")
    public final void setCompact(final boolean pCompact) {
        // onDraw sets compact back to true before each draw.
        this.compact = pCompact;
    }

    /**
     * A method to set the icon of the point
     * @param pIconIndex the index of the icon in the icon array
     */
    @SuppressWarnings("unused")
    public final void setIconIndex(final int pIconIndex) {
        // No bounds check; the index must be 0..5 to address iconIds when the distance row is
        // drawn.
        this.iconIndex = pIconIndex;
    }

    /**
     * A method to set the point selected or not
     * @param pSelected <b>TRUE</b> if selected <br><b>FALSE</b> otherwise
     */
    public final void setPointSelected(final boolean pSelected) {
        // onDraw sets selected back to true before each draw.
        this.selected = pSelected;
    }

    // ============================= Protected Methods ============================================

    @Override protected final void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        // super.onMeasure runs first, and setMeasuredDimension below overrides its result.
        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);

        int   lRequestedWidth = View.MeasureSpec.getSize(pWidthMeasureSpec);
        int   lRequestedHeight = View.MeasureSpec.getSize(pHeightMeasureSpec);

        // A positive field wins over the measure spec whatever its mode; only a non-positive width
        // or height falls back to the spec size. Example: width 900 with a spec of 1080 measures
        // as 900.
        int   lWidthToSet = (this.width > zero)? this.width : lRequestedWidth;
        int   lHeightToSet = (this.height > zero)? this.height : lRequestedHeight;

        setMeasuredDimension(lWidthToSet, lHeightToSet);
    }

    @Override protected final void onDraw(final Canvas pCanvas) {
        super.onDraw(pCanvas);

        if(this.model != null) {
            // The row background drawable is assigned again on every draw that has a model.
            setBackground(ContextCompat.getDrawable(this.context, R.drawable.point_row_background));
            // Forcing both flags true means the sizing branches in both layouts always take their
            // selected-and-compact variant, whatever the setters were given.
            this.selected = true;
            this.compact = true;

            // Points that are not the current position get the distance layout; the current
            // position gets the address layout below.
            if(!this.model.isCurrent()) {
                //-----------------------------DISTANCE INFORMATION ITEM---------------------------------------------------------------------------
                drawDistanceInfo(pCanvas);
                //---------------------------------------------------------------------------------------------------------------------------------
            }
            else {
                //-----------------------------CURRENT POSITION ITEM-------------------------------------------------------------------------------

                int           lColumn1Width;
                int           lColumn2Width;
                int           lColumn3Width;
                int           lColumn4Width;

                int           lIconHeight;
                int           lInfoRowHeight;
                int           lPadding;

                String   lInfoText;
                float[]    lInfoTextSize;

                // The current-position layout has no icon column: columns 1 and 4 span the full
                // scaled width for the name and the address, while columns 2 and 3 split it in
                // half for latitude and longitude.
                lColumn1Width = ViewUtils.getScaledSize(this.context, 90, 100) - 4;
                lColumn2Width = ViewUtils.getScaledSize(this.context, 45, 100) - 3;
                lColumn3Width = ViewUtils.getScaledSize(this.context, 45, 100) - 3;
                lColumn4Width = ViewUtils.getScaledSize(this.context, 90, 100) - 4;
                int lPosX;
                int lPosY;
                int lPosFirstY = 0;
                float     lPosTmpY;
                float     lStartX;
                float     lStartY;
                float     lStopY;
                // As in drawDistanceInfo, only the selected-and-compact branch is reached, because
                // the flags were set just above.
                if(this.selected && !this.compact) {
                    lIconHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 3;
                    lInfoRowHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
                    lPadding = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
                    lPosFirstY = 2;
                }
                else if(this.selected && this.compact) {
                    lIconHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 3;
                    lInfoRowHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
                    lPadding = ViewUtils.getScaledSize(this.context, 5, 100) - 3;
                    lPosFirstY = 2;
                }
                else if(!this.selected && this.compact) {
                    lIconHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
                    lInfoRowHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
                    lPadding = ViewUtils.getScaledSize(this.context, 5, 100) - 3;
                    lPosFirstY = 1;
                }
                else {
                    lIconHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
                    lInfoRowHeight = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
                    lPadding = ViewUtils.getScaledSize(this.context, 5, 100) - 2;
                    lPosFirstY = 1;
                }

                //-----------------------------DRAW FRAME-------------------------------------------------
                drawFrame(pCanvas);
                //----------------------------------------------------------------------------------------

                //-----------------------------DRAW NAME--------------------------------------------------
                this.paint = new Paint();
                lInfoText = this.model.getPointName();
                // The name is fitted to the full width and to lIconHeight, which here is the
                // height of the name row.
                lInfoTextSize = fitTextSize(lInfoText, lColumn1Width, lIconHeight);
                if(lColumn1Width < lInfoTextSize[1]) {
                    lInfoText = ellipsize(lColumn1Width, lInfoText, lInfoTextSize[0]);
                }
                this.paint.setTextSize(lInfoTextSize[0]);
                this.paint.setColor(DialogUtils.getCompatColor(this.textColor));

                lPosY = (int) (lPosFirstY + lInfoTextSize[3]);
                if(this.paint.measureText(lInfoText) < lColumn1Width) {
                    // Text is centred relative to x = 2, just inside the 2 px left frame line,
                    // because this layout has no icon column.
                    lPosX = (int) ((lColumn1Width - this.paint.measureText(lInfoText)) / 2) + 2;
                }
                else {
                    lPosX = 2;
                }

                if(lInfoTextSize[2] < lIconHeight) {
                    lPosY += (int) ((lIconHeight - lInfoTextSize[2])/2);
                }

                pCanvas.drawText(lInfoText, lPosX, lPosY, this.paint);
                //----------------------------------------------------------------------------------------

                //-----------------------------DRAW NAME BORDER-------------------------------------------
                this.paint = new Paint();
                // The name border lies one pixel below the name row and spans from the left frame
                // to the right edge.
                lStartY = lPosFirstY + lIconHeight + 1;

                this.paint.setColor(DialogUtils.getCompatColor(this.lineColor));
                this.paint.setStrokeWidth(2);

                pCanvas.drawLine(1, lStartY, this.width, lStartY, this.paint);
                //----------------------------------------------------------------------------------------

                //-----------------------------DRAW LATITUDE----------------------------------------------
                this.paint = new Paint();
                lInfoText = DistanceUtils.formatCoordinate(true, this.model.getLatitude(), false);
                lInfoTextSize = fitTextSize(lInfoText, lColumn2Width, lInfoRowHeight);
                if(lColumn2Width < lInfoTextSize[1]) {
                    lInfoText = ellipsize(lColumn2Width, lInfoText, lInfoTextSize[0]);
                }
                this.paint.setTextSize(lInfoTextSize[0]);
                this.paint.setColor(DialogUtils.getCompatColor(this.textColor));

                // The coordinate row starts one pixel below the name border.
                lPosTmpY = lStartY + 1;

                lPosY = (int) (lPosTmpY + lInfoTextSize[3]);
                if(this.paint.measureText(lInfoText) < lColumn2Width) {
                    lPosX = (int) ((lColumn2Width - this.paint.measureText(lInfoText)) / 2) + 2;
                }
                else {
                    lPosX = 2;
                }

                if(lInfoTextSize[2] < lInfoRowHeight) {
                    lPosY += (int) ((lInfoRowHeight - lInfoTextSize[2])/2);
                }

                pCanvas.drawText(lInfoText, lPosX, lPosY, this.paint);
                //----------------------------------------------------------------------------------------

                //-----------------------------DRAW LATITUDE BORDER---------------------------------------
                this.paint = new Paint();
                // The latitude cell's right border: the column 2 width plus the 2 px left edge
                // plus one pixel.
                lStartX = lColumn2Width + 2 + 1;

                this.paint.setColor(DialogUtils.getCompatColor(this.lineColor));
                this.paint.setStrokeWidth(2);
                // Bottom of the coordinate row, used for the vertical border and for the
                // full-width border under the row.
                lStopY = lPosTmpY + lInfoRowHeight + 1;

                pCanvas.drawLine(lStartX, lStartY, lStartX, lStopY, this.paint);
                //----------------------------------------------------------------------------------------

                //-----------------------------DRAW LONGITUDE---------------------------------------------
                this.paint = new Paint();
                lInfoText = DistanceUtils.formatCoordinate(false, this.model.getLongitude(), true);
                lInfoTextSize = fitTextSize(lInfoText, lColumn3Width, lInfoRowHeight);
                if(lColumn3Width < lInfoTextSize[1]) {
                    lInfoText = ellipsize(lColumn3Width, lInfoText, lInfoTextSize[0]);
                }
                this.paint.setTextSize(lInfoTextSize[0]);
                this.paint.setColor(DialogUtils.getCompatColor(this.textColor));

                // Longitude starts one pixel right of the latitude border and is centred within
                // column 3.
                lPosX = (int) (lStartX + 1);
                lPosY = (int) (lPosTmpY + lInfoTextSize[3]);
                if(this.paint.measureText(lInfoText) < lColumn3Width) {
                    lPosX += (int) ((lColumn3Width - this.paint.measureText(lInfoText)) / 2);
                }

                if(lInfoTextSize[2] < lInfoRowHeight) {
                    lPosY = lPosY + (int) ((lInfoRowHeight - lInfoTextSize[2])/2);
                }

                pCanvas.drawText(lInfoText, lPosX, lPosY, this.paint);
                //----------------------------------------------------------------------------------------

                //-----------------------------DRAW TAB BORDER------------------------------
                this.paint = new Paint();
                this.paint.setColor(DialogUtils.getCompatColor(this.lineColor));
                this.paint.setStrokeWidth(2);

                // Full-width border under the coordinate row; the address line starts one pixel
                // below it.
                pCanvas.drawLine(1, lStopY, this.width, lStopY, this.paint);
                //----------------------------------------------------------------------------------------

                //-----------------------------DRAW ADDRESS-----------------------------------------------
                this.paint = new Paint();
                // The address label resource and model.formatAddress() are joined with no
                // separator added here.
                lInfoText = this.context.getResources().getString(R.string.label_address) + this.model.formatAddress();
                // The address is fitted to the full width and to lPadding, the height of the last
                // row.
                lInfoTextSize = fitTextSize(lInfoText, lColumn4Width, lPadding);
                if(lColumn4Width < lInfoTextSize[1]) {
                    lInfoText = ellipsize(lColumn4Width, lInfoText, lInfoTextSize[0]);
                }
                this.paint.setTextSize(lInfoTextSize[0]);
                this.paint.setColor(DialogUtils.getCompatColor(this.textColor));

                // Baseline one pixel below the coordinate row border plus the text's baseline
                // offset.
                lPosY = (int) (lStopY + 1 + lInfoTextSize[3]);
                if(this.paint.measureText(lInfoText) < lColumn4Width) {
                    lPosX = (int) ((lColumn4Width - this.paint.measureText(lInfoText)) / 2) + 2;
                }
                else {
                    lPosX = 2;
                }

                if(lInfoTextSize[2] < lPadding) {
                    lPosY = lPosY + (int) ((lPadding - lInfoTextSize[2])/2);
                }

                pCanvas.drawText(lInfoText, lPosX, lPosY, this.paint);
                //---------------------------------------------------------------------------------------------------------------------------------
            }
        }
    }

}
