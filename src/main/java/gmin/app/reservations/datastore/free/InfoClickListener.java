/*
 * Shows ConfirmDeleteDialogs on the clicked view with empty text and false, and routes the answer
 * to the activity's durationCallback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class InfoClickListener implements View.OnClickListener
{
	final AddReservationActivity activity;
	
	InfoClickListener(AddReservationActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v)
	{
		ConfirmDeleteDialogs.show(v, "", activity.durationCallback, false);
	}
}
