/*
 * Item-click listener shared by four list dialogs. Kind picks the dialog type and its handler,
 * argument carries extra data cast to the type that handler expects, and the tapped position is
 * passed on.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickDispatcher2 implements AdapterView.OnItemClickListener {
   public final int kind;
   public final BaseDialog dialog;
   public final Object argument;

   public ItemClickDispatcher2(BaseDialog dialog, Object argument, int kind) {
      super();
      this.kind = kind;
      this.dialog = dialog;
      this.argument = argument;
   }

   @Override // android.widget.AdapterView.OnItemClickListener
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // Kind 0 passes a CoordinatesList, and kinds 1, 2 and any other pass a String. A dialog or
      // argument of the wrong type throws ClassCastException.
      switch (this.kind) {
         case 0:
            CoordinateSelectionDialog.onItemChosen((CoordinateSelectionDialog)this.dialog, (CoordinatesList)this.argument, position);
            return;
         case 1:
            ((DataFileTypeDialog)this.dialog).onOptionSelected((String)this.argument, position);
            return;
         case 2:
            RouteGuidanceOptionDialog.onOptionChosen((RouteGuidanceOptionDialog)this.dialog, (String)this.argument, position);
            return;
         default:
            ((TrackingDataDialog)this.dialog).onOperationSelected((String)this.argument, position);
      }
   }
}
