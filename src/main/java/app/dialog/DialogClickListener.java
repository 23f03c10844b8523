/*
 * Turns a dialog button click into a static call on one of two dialog classes, chosen by a kind
 * code fixed at construction. The constructor captures the owner dialog, an index, a map position
 * and a value, and onClick passes them on unchanged. Kind 0 goes to route selection with a String
 * value; every other kind goes to point removal with an EditText value.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

public final class DialogClickListener implements DialogInterface.OnClickListener
{
	public DialogClickListener(final BaseDialog owner, final int index, final LatLng posn, final Object value, final int kind)
	{
		kind_ = kind;
		owner_ = owner;
		index_ = index;
		posn_ = posn;
		value_ = value;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		final LatLng posn = posn_;
		final int index = index_;
		final int kind = kind_;
		final Object value = value_;
		final BaseDialog owner = owner_;
		// The casts rely on the owner and value types matching the kind, so a mismatch throws
		// ClassCastException only when the button is clicked.
		switch (kind)
		{
			case 0:
			{
				RouteGuidanceDialog.onRouteSelectionClick((RouteGuidanceDialog) owner, index, posn, (String) value);
			}
			break;
			default:
			{
				RoutePointNameDialog.onRemovePointClicked((RoutePointNameDialog) owner, index, posn, (EditText) value);
			}
			break;
		}
	}

	public final int kind_;
	public final BaseDialog owner_;
	public final int index_;
	public final LatLng posn_;
	public final Object value_;
}
