/*
 * Checks that the tracking dialogs keep a history of menu codes: choosing a row pushes the
 * dialog's own code onto the history and hands a code for the chosen row to the callback, while a
 * cancel or the positive button drops the top code and hands on 0. Answer records each callback as
 * a list, so one assertion checks the whole sequence. listOf and chooseRow drive a dialog by
 * finding its ListView under the decor view and clicking a row, then idling the main looper so
 * posted callbacks run before the check.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.telbedor.directiondistancemeter.R;

@RunWith(RobolectricTestRunner.class)
public class DialogHistoryTest {
    // The activities that open these dialogs carry the application's AppCompat theme.
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Records what a dialog hands its callback: the code, the history and the cancel flag. */
    private static final class Answer implements TrackingStopListener, TrackingOperationOption {
        /**
         * Each entry holds one callback's arguments in order, so both the order and the number of
         * callbacks are checked.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onIndexSelected(int position, ArrayList itemList, boolean isSelected) {
            // The stop menu's third argument is false after a row choice and true after a cancel,
            // as the expected lists below show.
            calls.add(Arrays.asList(position, itemList, isSelected));
        }

        @Override
        public void onTrackingMenuSelected(int pIndex, ArrayList pHistory) {
            calls.add(Arrays.asList(pIndex, pHistory));
        }
    }

    private static ArrayList<Integer> history(Integer... codes) {
        return new ArrayList<>(Arrays.asList(codes));
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null when
     * there is none.
     */
    private static ListView listOf(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void chooseRow(AlertDialog dialog, int row) {
        // A null view is passed because only the list's item-click listener matters here; the row
        // doubles as the id.
        listOf(dialog.getWindow().getDecorView()).performItemClick(null, row, row);
        // Runs the work the click posted, so the callback has happened before the assertion reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChoicePushesTheDialogsCodeAndHandsTheChosenCodeOn() {
        Answer answer = new Answer();
        // The stop menu pushes its code onto [101], giving [101, 123], and reports code 3 with the
        // flag false.
        chooseRow(new TrackingStopMenuDialog(context, history(101), answer), 2);
        // A null history comes back as a new list holding only this dialog's code, 121, and the
        // chosen row gives code 4.
        chooseRow(new TrackingOptionsDialog(context, null, true, true, true, answer), 2);
        assertEquals(Arrays.asList(Arrays.asList(3, history(101, 123), false), Arrays.asList(4, history(121))), answer.calls);
    }

    @Test
    public void aCancelPopsTheTopCode() {
        Answer answer = new Answer();
        // Cancelling pops the top: [101, 121] becomes [101], reported with code 0 and the flag
        // true.
        new TrackingStopMenuDialog(context, history(101, 121), answer).cancel();
        // The positive button also pops the top code and reports 0 with [101].
        new TrackingOptionsDialog(context, history(101, 121), true, true, true, answer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Arrays.asList(0, history(101), true), Arrays.asList(0, history(101))), answer.calls);
    }
}
