/*
 * Renders a compass face on a SurfaceView from a background thread that the surface's size
 * callback starts and its destroy callback waits out. Each frame takes the ring bitmap and the
 * needle or direction bitmap from a shared static table by layer name, and rotates one of them by
 * the current angle. It centres both on a bitmap large enough for either, scales that to a square
 * fitting the surface and paints it through a shader as a circle. Setters called from other
 * threads stop new frames through drawEnabled and wait for the current frame to end before they
 * swap point items. Pacing starts at 10 frames per second and rises to 20 after five seconds of
 * drawn frames.
 */
package com.telbedor.directiondistancemeter;

import java.util.Arrays;

import util.ViewUtils;

import timing.FrameTiming;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

import app.dialog.FontFitOuterAttributes;
import app.dialog.CompassRingRenderer;
import app.dialog.RecordStore;

/**
 * A SurfaceView that redraws a compass on its own thread: a ring layer and a needle or direction
 * layer are composed into one square image and drawn clipped to a circle. Fields shared with the
 * render thread (drawEnabled, drawing, pointItems, angles) are plain fields; the synchronized
 * setters serialize callers with each other and with the start of each frame (startFrame).
 */
public final class SurfaceCompassView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Gate read by startFrame: false holds new frames back. Setters clear it while they change
     * state, surfaceDestroyed clears it for good, and resetFrameRate leaves it false until
     * enableDrawing is called.
     */
    private boolean drawEnabled;
    private final Paint paint;
    /**
     * Copy of the items last passed to setPointItems, or null. When it holds at least one item,
     * run asks a CompassRingRenderer built on this view for the ring image instead of using the
     * stock ring bitmap.
     */
    private ArrayList pointItems;
    /**
     * Degrees applied to the ring in direction mode; setAngle keeps it at zero in needle mode.
     */
    private float directionAngle;
    /**
     * Degrees applied to the needle layer in needle mode; setAngle keeps it at zero otherwise.
     */
    private float needleAngle;
    private FontFitOuterAttributes config;
    /**
     * True rotates the needle over a fixed ring; false rotates the ring under a fixed direction
     * marker.
     */
    private boolean needleMode;
    private Thread thread;
    /**
     * Time in milliseconds of the first drawn frame at the lower rate, or -1 while that timer is
     * not running.
     */
    private long rateBoostStart;
    /**
     * Name looked up in layerNames to find the top layer's bitmap; setNeedleMode keeps it at
     * Needle or Direction.
     */
    private String activeLayer;
    /**
     * Frames per second, used as 1000 / frameRate for pacing; only 10 or 20 are ever stored here,
     * so the division never sees zero.
     */
    private long frameRate;
    private Context context;
    /**
     * True from the moment startFrame claims a frame until that frame is posted or abandoned; the
     * setters and surfaceDestroyed poll it to wait out a frame.
     */
    private boolean drawing;
    /**
     * Loop condition of run; surfaceChanged sets it when starting the thread and surfaceDestroyed
     * clears it to end the loop.
     */
    private boolean running;

    /**
     * Value of a configured size or square mode meaning onMeasure leaves that setting out.
     */
    public static final int NOT_SET = 0;
    /**
     * Shared by all instances and indexed in the same order as layerNames; run fetches each layer
     * with iconBitmaps.get(layerNames.indexOf(name)), so the two lists must stay aligned.
     */
    private static ArrayList iconBitmaps;
    /**
     * The five point names, matching the last five entries of layerNames.
     */
    private static final ArrayList pointNames;
    /**
     * Layer names whose positions select the bitmap in iconBitmaps and, index for index, the
     * drawable id in pointIconIds.
     */
    private static final ArrayList layerNames;
    private static final ArrayList pointIconIds;
    /**
     * Ring drawables: the stock compass_ring first, then eight coloured variants.
     */
    private static final ArrayList extraIconIds;

    /**
     * Computes the view size either from parsed layout attributes or from the measure specs alone.
     * With attributes, a configured side is converted to pixels by ViewUtils.toPixels and then
     * scaled by a ratio; for example 400 px at 50 percent gives 400 * 50 / 100 = 200.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        int viewWidth;
        if (config != null && config.isParsedAttributes()) {
            // A side without a configured size takes the size its measure spec gives.
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (config.getWidthMode() != NOT_SET) {
                viewWidth = ViewUtils.toPixels(context, config.getWidthMode());
                // Only the first positive ratio applies, in the order percent, per mille,
                // numerator over denominator; a zero or negative value falls through to the next,
                // and with none the raw pixel size is kept.
                if (config.getWidthPercent() > 0) {
                    viewWidth = viewWidth * config.getWidthPercent() / 100;
                } else if (config.getWidthPerMille() > 0) {
                    viewWidth = viewWidth * config.getWidthPerMille() / 1000;
                } else if (config.getWidthNumerator() > 0 && config.getWidthDenominator() > 0) {
                    viewWidth = viewWidth * config.getWidthNumerator() / config.getWidthDenominator();
                }
                width = viewWidth;
            }
            // The height follows the same rules with its own attributes; viewWidth is reused as
            // the working value.
            if (config.getHeightMode() != NOT_SET) {
                viewWidth = ViewUtils.toPixels(context, config.getHeightMode());
                if (config.getHeightPercent() > 0) {
                    viewWidth = viewWidth * config.getHeightPercent() / 100;
                } else if (config.getHeightPerMille() > 0) {
                    viewWidth = viewWidth * config.getHeightPerMille() / 1000;
                } else if (config.getHeightNumerator() > 0 && config.getHeightDenominator() > 0) {
                    viewWidth = viewWidth * config.getHeightNumerator() / config.getHeightDenominator();
                }
                height = viewWidth;
            }
            if (config.getSquareMode() != NOT_SET) {
                // 1: square using the smaller side, 2: square using the larger side
                if (config.getSquareMode() == 1) {
                    // Example: 300 by 200 becomes 200 by 200 here, or 300 by 300 in mode 2. Any
                    // other non-zero mode leaves both sides as computed.
                    viewWidth = Math.min(width, height);
                    height = viewWidth;
                    width = viewWidth;
                } else if (config.getSquareMode() == 2) {
                    viewWidth = Math.max(width, height);
                    height = viewWidth;
                    width = viewWidth;
                }
            }
        } else {
            // Without attributes, EXACTLY and AT_MOST both keep the spec size as it is; viewWidth
            // briefly holds the width mode here.
            viewWidth = View.MeasureSpec.getMode(widthMeasureSpec);
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            if (viewWidth == MeasureSpec.EXACTLY) {
                width = width;
            } else if (viewWidth == MeasureSpec.AT_MOST) {
                width = width;
            } else {
                // With no constraint the side falls back to the view's current width, which is
                // zero before the first layout.
                width = getWidth();
            }
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (heightMode == MeasureSpec.EXACTLY) {
                height = height;
            } else if (heightMode == MeasureSpec.AT_MOST) {
                height = height;
            } else {
                // An unconstrained height also takes getWidth(), the current width.
                height = getWidth();
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Render loop of the thread started in surfaceChanged. Each pass claims a frame through
     * startFrame, draws it if the surface yields a canvas and the view has a size, then sleeps out
     * the rest of the frame interval. A pass that cannot claim a frame draws nothing but still
     * sleeps, so the loop keeps polling until running goes false.
     */
    @Override
    public final void run() {
        Canvas canvas;
        while (running) {
            // Taken before drawing so the sleep below subtracts the time spent composing this
            // frame.
            long frameStartTime = System.currentTimeMillis();

            if (startFrame()) {
                SurfaceHolder holder = getHolder();
                drawing = true;
                canvas = holder.lockCanvas();
                if ((canvas != null) && (getWidth() != 0) && (getHeight() != 0)) {
                    // Clears the whole surface to transparent so pixels outside the drawn circle
                    // do not keep an earlier frame.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Bitmap compassRingBitmap;
                    // The stock ring's size is the crop size for the rotated ring below, even when
                    // a renderer supplies the ring image.
                    int compassRingWidth = ((Bitmap) iconBitmaps.get(layerNames.indexOf("Ring"))).getWidth();
                    int compassRingHeight = ((Bitmap) iconBitmaps.get(layerNames.indexOf("Ring"))).getHeight();
                    Matrix ringMatrix = new Matrix();
                    Matrix needleMatrix;
                    if (!needleMode) {
                        // The negative angle turns the ring against the heading; for example 90
                        // rotates the image 90 degrees counter-clockwise on screen.
                        ringMatrix.setRotate(-directionAngle);
                        CompassRingRenderer ringRenderer;
                        Bitmap compassRingRotateBitmap;
                        // A non-empty point list makes CompassRingRenderer draw the ring from this
                        // view; if it yields no bitmap, or the list is null or empty, the stock
                        // ring layer is used.
                        if (pointItems != null && pointItems.size() > 0) {
                            ringRenderer = new CompassRingRenderer(SurfaceCompassView.this);
                            if (ringRenderer.getBitmap() != null) {
                                // Rotating through createBitmap with a matrix returns the rotated
                                // image's bounding box, which is larger than the source for angles
                                // that are not multiples of 90. The renderer's bitmap is copied
                                // first, and clear is called once the rotated copy exists.
                                compassRingRotateBitmap = Bitmap.createBitmap(ringRenderer.getBitmap().copy(Bitmap.Config.ARGB_8888, true), 0, 0, ringRenderer.getWidth(), ringRenderer.getHeight(), ringMatrix, true);
                                ringRenderer.clear();
                            } else {
                                compassRingRotateBitmap = Bitmap.createBitmap(((Bitmap) iconBitmaps.get(layerNames.indexOf("Ring")))
                                        .copy(Bitmap.Config.ARGB_8888, true), 0, 0, compassRingWidth, compassRingHeight,
                                        ringMatrix, true);
                            }
                        } else {
                            compassRingRotateBitmap = Bitmap.createBitmap(((Bitmap) iconBitmaps.get(layerNames.indexOf("Ring")))
                                    .copy(Bitmap.Config.ARGB_8888, true), 0, 0, compassRingWidth, compassRingHeight,
                                    ringMatrix, true);
                        }
                        int rotateBitmapWidth = compassRingRotateBitmap.getWidth();
                        int rotateBitmapHeight = compassRingRotateBitmap.getHeight();
                        // Crops the centre back to the stock ring size; a 100 by 100 ring at 45
                        // degrees becomes about 141 by 141, so the crop starts at (141 - 100) / 2
                        // = 20 on each axis.
                        compassRingBitmap = Bitmap.createBitmap(compassRingRotateBitmap, (rotateBitmapWidth -
                                compassRingWidth) / 2, (rotateBitmapHeight - compassRingHeight) / 2, compassRingWidth, compassRingHeight);
                    } else {
                        // In needle mode the ring stays unrotated, so a plain mutable copy is
                        // enough.
                        if (pointItems != null && pointItems.size() > 0) {
                            CompassRingRenderer ringRenderer;
                            ringRenderer = new CompassRingRenderer(SurfaceCompassView.this);
                            if (ringRenderer.getBitmap() != null) {
                                compassRingBitmap = ringRenderer.getBitmap()
                                        .copy(Bitmap.Config.ARGB_8888, true);
                                ringRenderer.clear();
                            } else {
                                compassRingBitmap = ((Bitmap) iconBitmaps.get(layerNames.indexOf("Ring")))
                                        .copy(Bitmap.Config.ARGB_8888, true);
                            }
                        } else {
                            compassRingBitmap = ((Bitmap) iconBitmaps.get(layerNames.indexOf("Ring"))).copy(Bitmap
                                    .Config.ARGB_8888, true);
                        }
                    }

                    Bitmap needleBitmap;
                    Bitmap needleRotateBitmap;
                    int needleWidth;
                    int needleHeight;
                    // The top layer follows activeLayer: in needle mode it is rotated and
                    // centre-cropped the same way as the ring; otherwise the direction marker is
                    // copied unrotated while the ring turns beneath it.
                    if (needleMode) {
                        needleWidth = ((Bitmap) iconBitmaps.get(layerNames.indexOf(activeLayer))).getWidth();
                        needleHeight = ((Bitmap) iconBitmaps.get(layerNames.indexOf(activeLayer))).getHeight();
                        needleMatrix = new Matrix();
                        needleMatrix.setRotate(-needleAngle);
                        needleRotateBitmap = Bitmap.createBitmap(((Bitmap) iconBitmaps.get(layerNames.indexOf(activeLayer)))
                                .copy(Bitmap.Config.ARGB_8888, true), 0, 0, needleWidth, needleHeight, needleMatrix, true);
                        int rotateBitmapWidth = needleRotateBitmap.getWidth();
                        int rotateBitmapHeight = needleRotateBitmap.getHeight();
                        needleBitmap = Bitmap.createBitmap(needleRotateBitmap, (rotateBitmapWidth - needleWidth) / 2, (rotateBitmapHeight - needleHeight) / 2, needleWidth, needleHeight);
                    } else {
                        needleBitmap = ((Bitmap) iconBitmaps.get(layerNames.indexOf(activeLayer))).copy(Bitmap
                                .Config.ARGB_8888, true);
                    }

                    // Large enough to hold both the ring and the needle
                    Bitmap backgroundBitmap;
                    // Each of the nine branches takes the larger width and the larger height of
                    // the two layers; a 100 by 120 ring and an 80 by 140 needle give 100 by 140.
                    if ((compassRingBitmap.getWidth() > needleBitmap.getWidth())) {
                        if ((compassRingBitmap.getHeight() > needleBitmap.getHeight())) {
                            backgroundBitmap = Bitmap.createBitmap(compassRingBitmap.getWidth(), compassRingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        } else if ((compassRingBitmap.getHeight() == needleBitmap.getHeight())) {
                            backgroundBitmap = Bitmap.createBitmap(compassRingBitmap.getWidth(), needleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        } else {
                            backgroundBitmap = Bitmap.createBitmap(compassRingBitmap.getWidth(), needleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        }
                    } else if ((compassRingBitmap.getWidth() == needleBitmap.getWidth())) {
                        if ((compassRingBitmap.getHeight() > needleBitmap.getHeight())) {
                            backgroundBitmap = Bitmap.createBitmap(needleBitmap.getWidth(), compassRingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        } else if ((compassRingBitmap.getHeight() == needleBitmap.getHeight())) {
                            backgroundBitmap = Bitmap.createBitmap(needleBitmap.getWidth(), needleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        } else {
                            backgroundBitmap = Bitmap.createBitmap(needleBitmap.getWidth(), needleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        }
                    } else {
                        if ((compassRingBitmap.getHeight() > needleBitmap.getHeight())) {
                            backgroundBitmap = Bitmap.createBitmap(needleBitmap.getWidth(), compassRingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        } else if ((compassRingBitmap.getHeight() == needleBitmap.getHeight())) {
                            backgroundBitmap = Bitmap.createBitmap(needleBitmap.getWidth(), needleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        } else {
                            backgroundBitmap = Bitmap.createBitmap(needleBitmap.getWidth(), needleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        }
                    }

                    // The ring is drawn first and the top layer over it, both centred on this
                    // composed bitmap.
                    Canvas backgroundCanvas = new Canvas(backgroundBitmap);
                    {
                        float centreX, centreY;
                        // As the background is at least the ring's size on each axis, the offset
                        // works out to (background - ring) / 2 per axis, zero where the sizes
                        // match. The integer division happens before the float assignment, so an
                        // odd difference drops its half pixel.
                        if ((backgroundBitmap.getWidth() > compassRingBitmap.getWidth())) {
                            if ((backgroundBitmap.getHeight() > compassRingBitmap.getHeight())) {
                                centreX = (backgroundBitmap.getWidth() - compassRingBitmap.getWidth()) / 2;
                                centreY = (backgroundBitmap.getHeight() - compassRingBitmap.getHeight()) / 2;
                            } else if ((backgroundBitmap.getHeight() == compassRingBitmap.getHeight())) {
                                centreX = (backgroundBitmap.getWidth() - compassRingBitmap.getWidth()) / 2;
                                centreY = (backgroundBitmap.getHeight() - compassRingBitmap.getHeight()) / 2;
                            } else {
                                centreX = (backgroundBitmap.getWidth() - compassRingBitmap.getWidth()) / 2;
                                centreY = (compassRingBitmap.getHeight() - backgroundBitmap.getHeight()) / 2;
                            }
                        } else if ((backgroundBitmap.getWidth() == compassRingBitmap.getWidth())) {
                            if ((backgroundBitmap.getHeight() > compassRingBitmap.getHeight())) {
                                centreX = (compassRingBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;
                                centreY = (backgroundBitmap.getHeight() - compassRingBitmap.getHeight()) / 2;
                            } else if ((backgroundBitmap.getHeight() == compassRingBitmap.getHeight())) {
                                centreX = (compassRingBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;
                                centreY = (compassRingBitmap.getHeight() - backgroundBitmap.getHeight()) / 2;
                            } else {
                                centreX = (compassRingBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;
                                centreY = (compassRingBitmap.getHeight() - backgroundBitmap.getHeight()) / 2;
                            }
                        } else {
                            if ((backgroundBitmap.getHeight() > compassRingBitmap.getHeight())) {
                                centreX = (compassRingBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;
                                centreY = (backgroundBitmap.getHeight() - compassRingBitmap.getHeight()) / 2;
                            } else if ((backgroundBitmap.getHeight() == compassRingBitmap.getHeight())) {
                                centreX = (compassRingBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;
                                centreY = (compassRingBitmap.getHeight() - backgroundBitmap.getHeight()) / 2;
                            } else {
                                centreX = (compassRingBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;
                                centreY = (compassRingBitmap.getHeight() - backgroundBitmap.getHeight()) / 2;
                            }
                        }

                        backgroundCanvas.drawBitmap(compassRingBitmap, centreX, centreY, null);
                    }

                    {
                        float centreX, centreY;
                        // Same centring for the top layer; a 100-wide background and an 80-wide
                        // needle give an x offset of 10.
                        if ((backgroundBitmap.getWidth() > needleBitmap.getWidth())) {
                            if ((backgroundBitmap.getHeight() > needleBitmap.getHeight())) {
                                centreX = (backgroundBitmap.getWidth() - needleBitmap.getWidth()) / 2;
                                centreY = (backgroundBitmap.getHeight() - needleBitmap.getHeight()) / 2;
                            } else if ((backgroundBitmap.getHeight() == needleBitmap.getHeight())) {
                                centreX = (backgroundBitmap.getWidth() - needleBitmap.getWidth()) / 2;
                                centreY = (backgroundBitmap.getHeight() - needleBitmap.getHeight()) / 2;
                            } else {
                                centreX = (backgroundBitmap.getWidth() - needleBitmap.getWidth()) / 2;
                                centreY = (needleBitmap.getHeight() - backgroundBitmap.getHeight()) / 2;
                            }
                        } else if ((backgroundBitmap.getWidth() == needleBitmap.getWidth())) {
                            if ((backgroundBitmap.getHeight() > needleBitmap.getHeight())) {
                                centreX = (needleBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;
                                centreY = (backgroundBitmap.getHeight() - needleBitmap.getHeight()) / 2;
                            } else if ((backgroundBitmap.getHeight() == needleBitmap.getHeight())) {
                                centreX = (needleBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;
                                centreY = (needleBitmap.getHeight() - backgroundBitmap.getHeight()) / 2;
                            } else {
                                centreX = (needleBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;
                                centreY = (needleBitmap.getHeight() - backgroundBitmap.getHeight()) / 2;
                            }
                        } else {
                            if ((backgroundBitmap.getHeight() > needleBitmap.getHeight())) {
                                centreX = (needleBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;
                                centreY = (backgroundBitmap.getHeight() - needleBitmap.getHeight()) / 2;
                            } else if ((backgroundBitmap.getHeight() == needleBitmap.getHeight())) {
                                centreX = (needleBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;
                                centreY = (needleBitmap.getHeight() - backgroundBitmap.getHeight()) / 2;
                            } else {
                                centreX = (needleBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;
                                centreY = (needleBitmap.getHeight() - backgroundBitmap.getHeight()) / 2;
                            }
                        }

                        backgroundCanvas.drawBitmap(needleBitmap, centreX, centreY, null);
                    }

                    // The target side is the smaller canvas dimension, so the circle fits the
                    // surface on both axes.
                    int newBitmapWidth = canvas.getWidth();
                    int newBitmapHeight = canvas.getHeight();
                    if (newBitmapHeight < newBitmapWidth) {
                        newBitmapWidth = newBitmapHeight;
                    }

                    {
                        // Scales the composition to a square of that side, stretching it if it is
                        // not square. The shader paints it through a circle whose radius is one
                        // pixel under half the side, so the edge stays inside; a 300 px side gives
                        // centre 150 and radius 149.
                        Bitmap newBitmap = Bitmap.createScaledBitmap(backgroundBitmap, newBitmapWidth, newBitmapWidth, false);
                        BitmapShader shader = new BitmapShader(newBitmap, android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP);
                        paint.setShader(shader);
                        paint.setFilterBitmap(true);
                        paint.setAntiAlias(true);
                        canvas.drawCircle(newBitmapWidth / 2, newBitmapWidth / 2, ((newBitmapWidth / 2) - 1), paint);
                    }

                    // Releases this frame's intermediate bitmaps, which were built from copies of
                    // the shared layers, before posting.
                    compassRingBitmap.recycle();
                    needleBitmap.recycle();
                    backgroundBitmap.recycle();
                    holder.unlockCanvasAndPost(canvas);
                    drawing = false;

                    // Boost timer: the first drawn frame below 20 fps starts it, and once more
                    // than 5000 ms have passed the rate becomes 20 and the check stops.
                    // resetFrameRate restarts the timer.
                    if (frameRate != 20) {
                        //Check if we need to increase the frame rate.
                        if (rateBoostStart < 0) {
                            rateBoostStart = System.currentTimeMillis();
                        }

                        if (5000 < (System.currentTimeMillis() - rateBoostStart)) {
                            frameRate = 20;
                        }
                    }
                } else {
                    if (canvas != null) {
                        // A canvas locked while the view has no size yet is posted back, or the
                        // surface stays locked and no later frame can be drawn.
                        holder.unlockCanvasAndPost(canvas);
                    }
                    drawing = false;
                }
            }

            // The target is FrameTiming.frameMillis applied to the nominal interval, 100 ms at 10
            // fps or 50 ms at 20 fps, minus the time already spent; a frame that overran skips the
            // sleep.
            long timeTillNextFrame = FrameTiming.frameMillis((1000 / frameRate)) - (System.currentTimeMillis() - frameStartTime);
            if (timeTillNextFrame > 0) {
                // An interrupt only ends the sleep early; the loop condition decides whether to go
                // on.
                try {
                    Thread.sleep(timeTillNextFrame);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    static {
        // Builds the fixed name and id tables once per class load; positions in layerNames and
        // pointIconIds match one for one, with Direction at 0, Needle at 1, Ring at 2 and the five
        // points after.
        pointNames = new ArrayList();
        pointNames.addAll(Arrays.asList(new String[]{"Red point", "Yellow point", "Green point", "Blue point", "Purple point"}));
        layerNames = new ArrayList();
        layerNames.addAll(Arrays.asList(new String[]{"Direction", "Needle", "Ring", "Red point", "Yellow point", "Green point", "Blue point", "Purple point"}));
        pointIconIds = new ArrayList();
        pointIconIds.addAll(Arrays.asList(new Integer[]{R.drawable.compass_direction, R.drawable.compass_needle, R.drawable.compass_ring, R.drawable.compass_point_red, R.drawable.compass_point_yellow, R.drawable.compass_point_green, R.drawable.compass_point_blue, R.drawable.compass_point_purple}));
        extraIconIds = new ArrayList();
        extraIconIds.addAll(Arrays.asList(new Integer[]{R.drawable.compass_ring, R.drawable.compass_ring_teal, R.drawable.compass_ring_indigo, R.drawable.compass_ring_brown, R.drawable.compass_ring_lime, R.drawable.compass_ring_pink, R.drawable.compass_ring_cyan, R.drawable.compass_ring_orange, R.drawable.compass_ring_blue_grey}));
    }

    // Special Functions

    public SurfaceCompassView(Context context, AttributeSet attributes) {
        super(context, attributes);
        // Registering the callback is what lets surfaceChanged start the render thread and
        // surfaceDestroyed stop it.
        getHolder().addCallback(this);

        // Meant to fill the shared icon table; run needs iconBitmaps populated in layerNames order
        // before its first frame.
        RecordStore.loadIconBitmaps(context);
        this.context = context;

        // Parses the layout attributes that onMeasure uses once isParsedAttributes reports them.
        config = new FontFitOuterAttributes(context, attributes);

        paint = new Paint();
        paint.setAntiAlias(true);
        // Starts in needle mode at 10 fps, with the boost timer not running, drawing allowed and
        // no points until setPointItems.
        needleMode = true;
        activeLayer = "Needle";
        needleAngle = (float) 0;
        directionAngle = (float) 0;
        pointItems = null;
        running = false;
        drawing = false;
        drawEnabled = true;
        frameRate = 10;
        rateBoostStart = -1;
        setFocusable(true);
        requestFocus();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder pSurfaceHolder, int pFormat, int pWidth, int pHeight) {
        // surfaceChanged can run several times for one surface, so the flag keeps a single render
        // thread. The thread starts here because this callback follows creation and carries the
        // surface's size.
        if (!running) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Nothing to do at creation; the thread waits for surfaceChanged.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder pSurfaceHolder) {
    }

    /**
     * Stops the loop and blocks the calling thread until the render thread has exited and no frame
     * is in progress, because a surface must not be drawn to after this callback returns.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder pSurfaceHolder) {
        running = false;
        drawEnabled = false;

        long startTime;
        long timeTillNextFrame;
        do {
            startTime = System.currentTimeMillis();
            // Clearing thread lets the next surfaceChanged start a fresh one.
            if (((thread == null) || !thread.isAlive()) && (!drawing)) {
                thread = null;
                break;
            }

            // startTime was just taken, so each wait lasts about one full frame interval.
            timeTillNextFrame = FrameTiming.frameMillis((1000 / frameRate)) - (System.currentTimeMillis() - startTime);
            if (timeTillNextFrame > 0) {
                try {
                    Thread.sleep(timeTillNextFrame);
                } catch (InterruptedException ignored) {
                }
            }
        } while (true);
    }

    /**
     * The static getters hand out the shared lists themselves; a change made through them alters
     * the tables every instance reads.
     */
    public static final ArrayList getLayerNames() {
        return layerNames;
    }

    public static final ArrayList getPointNames() {
        return pointNames;
    }

    /**
     * Returns the view's own copy made by setPointItems, or null before any items are set or after
     * clearPointItems.
     */
    public static final ArrayList getPointItems(SurfaceCompassView pView) {
        return pView.pointItems;
    }

    public static final ArrayList getPointIconIds() {
        return pointIconIds;
    }

    public static final ArrayList getExtraIconIds() {
        return extraIconIds;
    }

    public static final ArrayList getIconBitmaps() {
        return iconBitmaps;
    }

    /**
     * Replaces the table for all instances; the new list must keep the layerNames order.
     */
    public static final void setIconBitmaps(ArrayList pBitmaps) {
        iconBitmaps = pBitmaps;
    }

    // Public Functions

    public final synchronized void clearPointItems() {
        // Waits, sleeping one frame interval per check, until the frame in progress is posted,
        // then drops the points so the next frame uses the stock ring bitmap.
        drawEnabled = false;
        while (true) {
            long startTime = System.currentTimeMillis();
            if (drawing) {
                long timeTillNextFrame = FrameTiming.frameMillis((1000 / frameRate)) - (System.currentTimeMillis() - startTime);
                if (timeTillNextFrame > 0) {
                    try {
                        Thread.sleep(timeTillNextFrame);
                    } catch (InterruptedException ignored) {
                    }
                }
            } else {
                pointItems = null;
                drawEnabled = true;
                return;
            }
        }
    }

    public final boolean isNeedleMode() {
        return needleMode;
    }


    /**
     * Same wait as clearPointItems, then copies the elements into a new list so later changes to
     * pItems do not reach the render thread. pItems must not be null; an empty one leaves an empty
     * list, which run treats like no points.
     */
    public final synchronized void setPointItems(ArrayList pItems) {
        drawEnabled = false;
        while (true) {
            long startTime = System.currentTimeMillis();
            if (drawing) {
                long timeTillNextFrame = FrameTiming.frameMillis((1000 / frameRate)) - (System.currentTimeMillis() - startTime);
                if (timeTillNextFrame > 0) {
                    try {
                        Thread.sleep(timeTillNextFrame);
                    } catch (InterruptedException ignored) {
                    }
                }
            } else {
                pointItems = null;

                pointItems = new ArrayList();
                int pointItemsSize = pItems.size();
                for (int i = 0; i < pointItemsSize; i++) {
                    Object pointItem = pItems.get(i);
                    pointItems.add(pointItem);
                }

                drawEnabled = true;
                return;
            }
        }
    }

    public final synchronized void setAngle(float pAngle) {
        // Only the moving layer's angle is stored and the other is forced to zero. Java's % keeps
        // the sign, so 370 becomes 10 while -30 stays -30, which rotates the same as 330.
        if (needleMode) {
            directionAngle = 0 % 360;
            needleAngle = (pAngle + 0) % 360;
        } else {
            directionAngle = (pAngle + 0) % 360;
            needleAngle = 0 % 360;
        }
    }

    // The render thread checks and claims a frame under the setters' lock, so a setter that has
    // turned drawing off and sees no frame drawing never has one start behind its back.
    private synchronized boolean startFrame() {
        // Returns false while drawing is held off or already claimed, so the caller only sleeps
        // and retries.
        if (drawEnabled && !drawing) {
            drawing = true;
            return true;
        }
        return false;
    }

    /**
     * Returns to 10 fps with the boost timer stopped; drawing stays off until enableDrawing is
     * called.
     */
    public final synchronized void resetFrameRate() {
        drawEnabled = false;
        frameRate = 10;
        rateBoostStart = -1;
    }

    public final synchronized void enableDrawing() {
        drawEnabled = true;
    }

    public final synchronized void setNeedleMode(boolean needleMode) {
        this.needleMode = needleMode;

        // The angles are left as they were, so the layer that now turns keeps its old value, zero
        // if setAngle last ran in the other mode, until the next setAngle.
        if (this.needleMode) {
            activeLayer = "Needle";
        } else {
            activeLayer = "Direction";
        }
    }
}
