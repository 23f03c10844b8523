package app.dialog;

import android.content.Context;
import android.widget.ListView;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.R;

import app.ui.DistanceUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * List dialog offering guidance choices, with a cancel action in the positive button slot.
 */
public final class PromptDialog extends CallbackDialog {
    private final SelectPositionListener positionListener;

    private final SelectCancelListener cancelListener;

    /**
     * Both listeners are later cast to MainActivity, so they must be MainActivity instances or the
     * callbacks throw.
     */
    public PromptDialog(Context pContext, SelectPositionListener pSelectGuidancePosition, SelectCancelListener pSelectGuidanceCancel, boolean pNavigationFlag) {
        super(pContext, null);

        Intrinsics.checkNotNullParameter(pContext, "pContext");
        Intrinsics.checkNotNullParameter(pSelectGuidancePosition, "pSelectGuidancePosition");
        Intrinsics.checkNotNullParameter(pSelectGuidanceCancel, "pSelectGuidanceListCancel");

        this.positionListener = pSelectGuidancePosition;

        this.cancelListener = pSelectGuidanceCancel;

        ArrayList lItems = new ArrayList();

        // Copies every entry of the string array in order. A row's position is therefore its array
        // index, and that index reaches openGuidanceList.
        for (int lI = 0; lI < getDialogContext().getResources().getStringArray(R.array.guidance_titles).length; ++lI) {
            lItems.add(getDialogContext().getResources().getStringArray(R.array.guidance_titles)[lI]);
        }

        GuidanceItemListener lGuidanceListener = new GuidanceItemListener(this, pNavigationFlag);

        setTitle(getDialogContext().getResources().getString(R.string.guidance_list_title));

        ListView lListView = DistanceUtils.createListView(getDialogContext(), lItems, lGuidanceListener);

        setView(lListView);

        // Pressing the button and cancelling with the back key share the same navigation flag.
        ButtonClickDispatcher lCancelListener = new ButtonClickDispatcher(
                this,
                pNavigationFlag,
                4

        );

        // The cancel action sits in the positive button slot.
        setButton(BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.cancel), lCancelListener);

        ButtonCancelDispatcher lListenerForCancel = new ButtonCancelDispatcher(
                this,
                pNavigationFlag,
                4

        );

        setOnCancelListener(lListenerForCancel);

        // Constructing the dialog also shows it. Callers must not call show() again.
        show();
    }

    /**
     * The row position is passed to openGuidanceList unchanged before the dialog closes.
     */
    public static void selectGuidance(PromptDialog dialog, boolean flag, int position) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");

        ((MainActivity) dialog.positionListener).openGuidanceList(position, flag);

        dialog.dismiss();
    }

    /**
     * The new menu dialog is created before this one is dismissed. With the flag unset, this only
     * dismisses.
     */
    public static void dismissWithBackup(PromptDialog dialog, boolean flag) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");

        MainActivity lActivity = (MainActivity) dialog.cancelListener;

        // With the flag set, the menu dialog is opened again for the activity.
        if (flag) {
            new MainMenuDialog(lActivity, lActivity, lActivity, lActivity, lActivity, lActivity, lActivity, lActivity, lActivity, lActivity, lActivity);
        }

        dialog.dismiss();
    }

    /**
     * This does the same thing as dismissWithBackup.
     */
    public static void dismissWithRestart(PromptDialog dialog, boolean flag) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");

        MainActivity lActivity = (MainActivity) dialog.cancelListener;

        // With the flag set, the menu dialog is opened again for the activity.
        if (flag) {
            new MainMenuDialog(lActivity, lActivity, lActivity, lActivity, lActivity, lActivity, lActivity, lActivity, lActivity, lActivity, lActivity);
        }

        dialog.dismiss();
    }

}
