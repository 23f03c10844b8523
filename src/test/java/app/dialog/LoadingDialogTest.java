/*
 * Opens a LoadingDialog over a bare activity and checks its window: the progress panel is visible,
 * the progress bar exists, the message reads "Loading…", and the dialog is no longer showing once
 * dismissed. The plain Application config keeps the manifest's application class out of this test.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.telbedor.directiondistancemeter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {
    @Test
    public void loadingDialogShowsTheProgressPanelWithTheLoadingTextUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog task = new LoadingDialog(activity, false);
        // prepare runs before show, the order this test depends on.
        task.prepare();
        task.show();

        // The latest dialog Robolectric recorded as shown is the one show opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.Progress_LinearLayout_ProgressBar_Sub).getVisibility());
        assertNotNull(dialog.findViewById(R.id.Progress_Progress_Bar));
        TextView message = dialog.findViewById(R.id.Progress_TextView_Message);
        assertEquals("Loading\u2026", message.getText().toString());

        // Dismissing through the task must close the very dialog found above.
        task.dismiss();
        assertFalse(dialog.isShowing());
    }
}
