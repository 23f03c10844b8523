package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Captures the state of a PointOperationDialog action and forwards the clicked row to
 * onDataItemClick.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener
{
	public ListItemClickListener(final int idx, final PointOperationDialog owner, final ArrayList list, final int index, final int n, final LocationPoint provider, final boolean shift, final ArrayList point_array)
	{
		idx_ = idx;
		owner_ = owner;
		list_ = list;
		index_ = index;
		n_ = n;
		provider_ = provider;
		shift_ = shift;
		point_array_ = point_array;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int idx, final long ms)
	{
		// The clicked position idx differs from the captured idx_; both are passed, with the
		// clicked position last.
		PointOperationDialog.onDataItemClick(idx_, owner_, list_, index_, n_, provider_, shift_, point_array_, idx);
	}

	public final int idx_;
	public final PointOperationDialog owner_;
	public final ArrayList list_;
	public final int index_;
	public final int n_;
	public final LocationPoint provider_;
	public final boolean shift_;
	public final ArrayList point_array_;
}
