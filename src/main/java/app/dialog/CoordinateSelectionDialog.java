/*
 * Shows a list dialog of coordinate sources: five fixed entries, plus a sixth hide-all entry when
 * coordinates exist. A tap reaches onItemChosen through ItemClickDispatcher2. Unless the six-point
 * limit blocks the choice, onItemChosen pushes state 102 onto the dialog history, runs the
 * matching MainActivity callback and closes the dialog. The cancel button and cancelling the
 * dialog both run applySelection. That method pops the history and reopens the main menu when 101,
 * but not 109, remains.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.DistanceUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CoordinateSelectionDialog extends BaseDialog {
   /**
    * Each callback is stored as its interface type but cast to MainActivity when it is invoked, so
    * every callback passed in must be a MainActivity.
    */
   private final SelectCurrentCallback currentCallback;
   private final StoredCoordinatesCallback storedCallback;
   private final MapCoordinatesCallback mapCallback;
   private final InputCoordinatesCallback inputCallback;
   private final RecentCoordinatesCallback recentCallback;
   private final ActionCallback hideAllCallback;
   private final SelectCancelCallback cancelCallback;

   public CoordinateSelectionDialog(Context pContext, ArrayList list, CoordinatesList coordinates, SelectCurrentCallback pSelectCurrentCoordinates, StoredCoordinatesCallback pSelectStoredCoordinates, MapCoordinatesCallback pSelectCoordinatesOnMap, InputCoordinatesCallback pSelectCoordinatesInput, RecentCoordinatesCallback pSelectRecentlyUsedCoordinates, ActionCallback pSelectHideAllCoordinates, SelectCancelCallback pSelectCancelCoordinatesOperation) {
      super(pContext, list);
      Intrinsics.checkNotNullParameter(pContext, "pContext");
      Intrinsics.checkNotNullParameter(pSelectCurrentCoordinates, "pSelectCurrentCoordinates");
      Intrinsics.checkNotNullParameter(pSelectStoredCoordinates, "pSelectStoredCoordinates");
      Intrinsics.checkNotNullParameter(pSelectCoordinatesOnMap, "pSelectCoordinatesOnMap");
      Intrinsics.checkNotNullParameter(pSelectCoordinatesInput, "pSelectCoordinatesInput");
      Intrinsics.checkNotNullParameter(pSelectRecentlyUsedCoordinates, "pSelectRecentlyUsedCoordinates");
      Intrinsics.checkNotNullParameter(pSelectHideAllCoordinates, "pSelectHideAllCoordinates");
      Intrinsics.checkNotNullParameter(pSelectCancelCoordinatesOperation, "pSelectCancelCoordinatesOperation");
      this.currentCallback = pSelectCurrentCoordinates;
      this.storedCallback = pSelectStoredCoordinates;
      this.mapCallback = pSelectCoordinatesOnMap;
      this.inputCallback = pSelectCoordinatesInput;
      this.recentCallback = pSelectRecentlyUsedCoordinates;
      this.hideAllCallback = pSelectHideAllCoordinates;
      this.cancelCallback = pSelectCancelCoordinatesOperation;
      // The code from RecordStore.dialogMode is handed to both cancel handlers, which pass it back
      // to onNegativeClick and onCancelClick.
      int code = RecordStore.dialogMode(this.getHistory());
      // onItemChosen matches these entries by index, so positions 0 to 4 must stay in this order.
      ArrayList options = new ArrayList(Arrays.asList(
         new String[]{
            pContext.getResources().getString(R.string.coordinate_selection_current),
            pContext.getResources().getString(R.string.coordinate_selection_stored),
            pContext.getResources().getString(R.string.coordinate_selection_map),
            pContext.getResources().getString(R.string.coordinate_selection_input),
            pContext.getResources().getString(R.string.coordinate_selection_recent)
         }
      ));
      // The hide-all entry sits at position 5 and appears only when at least one coordinate
      // exists. A null or empty list gives just the five fixed entries.
      if (coordinates != null && coordinates.size() > 0) {
         DialogUtils.addString(pContext, R.string.coordinate_selection_hide_all, options);
      }

      // Kind 0 makes the dispatcher call onItemChosen with this dialog, the coordinates list and
      // the tapped position.
      ItemClickDispatcher2 itemListener = new ItemClickDispatcher2(this, coordinates, 0);
      this.setTitle(this.getDialogContext().getResources().getString(R.string.coordinate_selection_title));
      // The positive button carries the cancel label. It and the cancel listener both end in
      // applySelection.
      this.setButton(BUTTON_POSITIVE, this.getDialogContext().getResources().getString(android.R.string.cancel), new DialogDismissHandler(this, code));
      this.setOnCancelListener(new DialogCancelHandler(this, code));
      this.setView(DistanceUtils.createListView(this.getDialogContext(), options, itemListener));
      // The constructor calls show, so constructing the dialog displays it at once.
      this.show();
   }

   public static void onNegativeClick(CoordinateSelectionDialog this$0, int code) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.applySelection();
   }

   /**
    * Positions 0 and 5 skip the limit check; positions 1 to 4 are refused once six or more
    * coordinates exist. Example: with 6 coordinates a tap on position 2 shows the toast and
    * returns with the dialog still open, while with 5 coordinates it goes on to the map callback.
    */
   public static void onItemChosen(CoordinateSelectionDialog this$0, CoordinatesList coordinates, int position) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      if (position != 0 && position != 5) {
         if (coordinates != null && coordinates.size() >= 6) {
            // Too many coordinates already: warn and keep the dialog open
            Toast toast = Toast.makeText(this$0.getDialogContext(), this$0.getDialogContext().getResources().getString(R.string.error_max_six_points), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
         } else {
            // State 102 is pushed before the callback runs, so the history handed to it already
            // contains 102.
            this$0.push(102);
            ArrayList states;
            if (position != 1) {
               if (position != 2) {
                  if (position != 3) {
                     if (position == 4) {
                        states = this$0.getHistory();
                        ((MainActivity)this$0.recentCallback).selectRecentlyUsedCoordinates(states);
                     }
                  } else {
                     states = this$0.getHistory();
                     ((MainActivity)this$0.inputCallback).selectCoordinatesInput(states);
                  }
               } else {
                  ((MainActivity)this$0.mapCallback).selectCoordinatesOnMap();
               }
            } else {
               states = this$0.getHistory();
               MainActivity activity = (MainActivity)this$0.storedCallback;
               // Constructing RegionSelectDialog is the whole action, and the activity serves as
               // its context and as both of its callbacks.
               new RegionSelectDialog(activity, states, -1, -1, null, false, activity, activity);
            }
         }
      } else {
         this$0.push(102);
         if (position == 0) {
            ((MainActivity)this$0.currentCallback).selectCurrentCoordinates();
         } else {
            ((MainActivity)this$0.hideAllCallback).selectHideAllCoordinates();
         }
      }

      // Every choice that passes the limit check ends here, after its callback has run.
      this$0.dismiss();
   }

   public static void onCancelClick(CoordinateSelectionDialog this$0, int code) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.applySelection();
   }

   /**
    * Pops the top state, then picks the state to return to. That is 109 if 109 remains anywhere in
    * the history, else 101 if present, else 100; a null history also gives 100. Example: history
    * [100, 101, 102] pops to [100, 101], which gives 101 and reopens the main menu.
    */
   private final void applySelection() {
      this.pop();
      ArrayList states = this.getHistory();
      MainActivity activity = (MainActivity)this.cancelCallback;
      int state;
      if (states != null) {
         if (states.indexOf(109) < 0) {
            if (states.indexOf(101) >= 0) {
               state = 101;
            } else {
               state = 100;
            }
         } else {
            state = 109;
         }
      } else {
         state = 100;
      }

      // The main menu is reopened only when it was the previous state
      if (state == 101) {
         new MainMenuDialog(activity, activity, activity, activity, activity, activity, activity, activity, activity, activity, activity);
      }

      // The dialog closes on every path, whether or not the menu was reopened.
      this.dismiss();
   }
}
