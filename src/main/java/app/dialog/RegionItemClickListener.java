package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Item listener that keeps the dialog arguments given at construction and passes them unchanged,
 * with the tapped position, to RegionSelectDialog.onItemChosen.
 */
public final class RegionItemClickListener implements AdapterView.OnItemClickListener {
   public final RegionSelectDialog dialog;
   /**
    * list must be in adapter row order, because onItemChosen reads list[position]; a list shorter
    * than the adapter throws IndexOutOfBoundsException.
    */
   public final ArrayList list;
   public final int first;
   public final int second;
   public final LocationPoint point;
   public final boolean flag;

   public RegionItemClickListener(RegionSelectDialog dialog, ArrayList list, int first, int second, LocationPoint point, boolean flag) {
      super();
      this.dialog = dialog;
      this.list = list;
      this.first = first;
      this.second = second;
      this.point = point;
      this.flag = flag;
   }

   @Override // android.widget.AdapterView.OnItemClickListener
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // Only position varies between clicks; every other argument is fixed at construction.
      this.dialog.onItemChosen(this.list, this.first, this.second, this.point, this.flag, position);
   }
}
