/*
 * Opens the group selection dialog with the activity's database helper; the chosen group is
 * reported to the activity's totalCallback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ShowDetailsClickListener implements View.OnClickListener
{
	final AddReservationActivity activity;
	
	ShowDetailsClickListener(AddReservationActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) 
	{
		GroupSelectDialog.showGroupSelectDialog(activity.context, activity.dbHelper, activity.totalCallback);
	}
}
