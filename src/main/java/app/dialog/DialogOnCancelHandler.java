/*
 * Cancel listener that hands a DataSelectDialog cancellation to DataSelectDialog.onDataCancelled,
 * along with the code, point and two ints captured at construction; the DialogInterface argument
 * is ignored.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogOnCancelHandler implements DialogInterface.OnCancelListener {
    public final DataSelectDialog owner;
    public final int code;
    public final LocationPoint point;
    public final int first;
    public final int second;

    public DialogOnCancelHandler(DataSelectDialog owner, int code, LocationPoint point, int first, int second) {
        this.owner = owner;
        this.code = code;
        this.point = point;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DataSelectDialog.onDataCancelled(owner, code, point, first, second);
    }
}
