/*
 * Item listener for a RouteGuidanceDialog list. It keeps the owner dialog, a LatLng, a name, the
 * global flag and a list given at construction, and on a tap passes them with the tapped position
 * to the static RouteGuidanceDialog.onAdditionItemClick.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class RouteGuidanceItemClickListener implements AdapterView.OnItemClickListener
{
	public RouteGuidanceItemClickListener(final RouteGuidanceDialog owner, final LatLng posn, final String name, final boolean global, final ArrayList list)
	{
		owner_ = owner;
		posn_ = posn;
		name_ = name;
		global_ = global;
		list_ = list;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int which, final long id)
	{
		RouteGuidanceDialog.onAdditionItemClick(owner_, posn_, name_, global_, list_, which);
	}

	public final RouteGuidanceDialog owner_;
	public final LatLng posn_;
	public final String name_;
	public final boolean global_;
	public final ArrayList list_;
}
