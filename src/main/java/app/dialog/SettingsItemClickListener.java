/*
 * Forwards a tap in a SettingsListDialog list to onItemSelected, with the index fixed at
 * construction and the tapped position.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class SettingsItemClickListener implements AdapterView.OnItemClickListener
{
	public SettingsItemClickListener(final SettingsListDialog owner, final int idx)
	{
		owner_ = owner;
		idx_ = idx;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int which, final long id)
	{
		owner_.onItemSelected(idx_, which);
	}

	public final SettingsListDialog owner_;
	public final int idx_;
}
