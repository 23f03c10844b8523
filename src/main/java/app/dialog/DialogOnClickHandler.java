/*
 * Click listener that passes the owner DataSelectDialog, with the code, point and two ints fixed
 * at construction, to DataSelectDialog.onCancelClicked; it ignores which button was pressed and
 * the DialogInterface.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogOnClickHandler implements DialogInterface.OnClickListener {
    public final DataSelectDialog owner;
    public final int code;
    public final LocationPoint point;
    public final int first;
    public final int second;

    public DialogOnClickHandler(DataSelectDialog owner, int code, LocationPoint point, int first, int second) {
        this.owner = owner;
        this.code = code;
        this.point = point;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DataSelectDialog.onCancelClicked(owner, code, point, first, second);
    }
}
