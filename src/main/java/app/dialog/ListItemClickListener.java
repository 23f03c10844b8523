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
	public ListItemClickListener(final int dialogType, final PointOperationDialog owner, final ArrayList operations, final int itemIndex, final int assembledIndex, final LocationPoint coordinates, final boolean autoWrite, final ArrayList selectData)
	{
		dialogType_ = dialogType;
		owner_ = owner;
		operations_ = operations;
		itemIndex_ = itemIndex;
		assembledIndex_ = assembledIndex;
		coordinates_ = coordinates;
		autoWrite_ = autoWrite;
		selectData_ = selectData;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
	{
		// The clicked position differs from the captured dialogType_; both are passed, with the
		// clicked position last.
		PointOperationDialog.onDataItemClick(dialogType_, owner_, operations_, itemIndex_, assembledIndex_, coordinates_, autoWrite_, selectData_, position);
	}

	public final int dialogType_;
	public final PointOperationDialog owner_;
	public final ArrayList operations_;
	public final int itemIndex_;
	public final int assembledIndex_;
	public final LocationPoint coordinates_;
	public final boolean autoWrite_;
	public final ArrayList selectData_;
}
