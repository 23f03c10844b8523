/*
 * Renders MainActivity into a PNG screenshot under Robolectric, using native graphics on a 360x640
 * dp xhdpi screen. The launch test grants location, starts the activity, feeds it one GPS fix and
 * draws the decor view into a bitmap. The compass draws into a SurfaceView, so the nested shadow
 * keeps the frame the compass posts, and the test paints that frame at the compass's position in
 * the window. A dialog that is showing is painted last, over everything else. The output path and
 * the fix come from system properties with defaults, and a short summary of the run is printed to
 * standard output.
 */
package com.telbedor.directiondistancemeter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test (name does not match surefire's patterns): run by AppLauncher. Starts MainActivity as a
 * user does, with the host's part given: location permission granted and one fix on the platform
 * LocationManager; then draws the screen (and a dialog on top, if one shows) into the screenshot file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = LaunchScreen.ShadowPostedSurfaceView.class)
public class LaunchScreen {
    /** The system's part of a SurfaceView: a surface whose last posted frame the launcher composes. */
    @Implements(SurfaceView.class)
    public static class ShadowPostedSurfaceView extends ShadowSurfaceView {
        /**
         * The real SurfaceView behind this shadow, read for its size when a canvas is locked.
         */
        @RealObject private SurfaceView view;
        /**
         * Volatile because the compass posts from a thread other than the test's, and the polling
         * loop in launch must see the write.
         */
        volatile Bitmap posted;
        /**
         * Only the frame being drawn; it becomes visible through posted only on
         * unlockCanvasAndPost, so a half-drawn frame is never composed.
         */
        private Bitmap frame;
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // The bitmap takes the view's size at the moment of locking, so the posted frame
                // lines up with the compass's bounds in the window.
                frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                return new Canvas(frame);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                // The canvas argument is ignored; the bitmap locked last is the one published.
                posted = frame;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            // Every caller of getHolder gets this one holder, so the compass locks and posts
            // through it and the test can raise surface events on it.
            return holder;
        }
    }

    @Test
    public void launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the activity is built, so MainActivity
        // finds them already held when it starts.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Latitude and longitude can be set with -Dlatitude and -Dlongitude; without them the fix
        // is 35.681, 139.767.
        fix.setLatitude(Double.parseDouble(System.getProperty("latitude", "35.681")));
        fix.setLongitude(Double.parseDouble(System.getProperty("longitude", "139.767")));
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        // The fix goes through the shadow of the platform LocationManager, and idling the main
        // looper afterwards delivers it to the listeners.
        shadowOf((LocationManager) application.getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        View root = a.getWindow().getDecorView();
        // A decor view that is still zero wide has not been laid out, so the screenshot falls back
        // to 1080x1920 pixels.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            // Only in that fallback case is the tree measured and laid out at exactly that size,
            // because drawing an unlaid-out tree would produce nothing.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        // the compass draws on a surface of its own, which the system composes into the window
        SurfaceCompassView compass = a.findViewById(R.id.MAIN_SurfaceCompassView);
        ShadowPostedSurfaceView surface = Shadow.extract(compass);
        // The surface-changed event tells the compass its surface is ready, using the compass
        // view's own size, and this starts its drawing.
        surface.holder.emitSurfaceChanged(PixelFormat.RGBA_8888, compass.getWidth(), compass.getHeight());
        // Polls for up to 5 s (50 tries of 100 ms) of real time, because the frame is posted off
        // the main looper; if none arrives, the screenshot shows no compass.
        for (int i = 0; i < 50 && surface.posted == null; i++) {
            Thread.sleep(100);
        }
        if (surface.posted != null) {
            int[] at = new int[2];
            compass.getLocationInWindow(at);
            // The posted frame is placed at the compass's offset in the window, as the system
            // would compose the surface under it.
            canvas.drawBitmap(surface.posted, at[0], at[1], null);
        }
        // a dialog is a window of its own: draw it over the activity, centred, on a dimmed background
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            // The alpha byte 0x99 (153 of 255) darkens the activity by about 60 percent black
            // under the dialog.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centring: with w = 1080 and a dialog 960 wide, the dialog is shifted 60 px to the
            // right, and the same is done vertically.
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        // The file name can be set with -Dscreenshot and is screen.png otherwise, relative to the
        // working directory.
        String out = System.getProperty("screenshot", "screen.png");
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // Reports the SDK level and the graphics, resources and SQLite modes in use, so that a
        // screenshot can be matched to the environment that made it.
        System.out.println("SDK " + android.os.Build.VERSION.SDK_INT + ", os.arch " + System.getProperty("os.arch")
                + ", graphics " + ConfigurationRegistry.get(GraphicsMode.Mode.class)
                + ", resources " + ConfigurationRegistry.get(ResourcesMode.Mode.class)
                + ", sqlite " + ConfigurationRegistry.get(SQLiteMode.Mode.class));
        System.out.println("started " + a.getClass().getName() + " (application " + application.getClass().getName()
                + "), fix " + fix.getLatitude() + "," + fix.getLongitude()
                + (d != null && d.isShowing() ? ", dialog showing: " + d.getClass().getName() : ", no dialog"));
        System.out.println("decor view " + w + "x" + h + " -> " + out);
    }
}
