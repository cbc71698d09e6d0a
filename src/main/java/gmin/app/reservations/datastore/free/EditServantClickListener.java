/*
 * Opens the group editor for the group held in AddReservationActivity's static groupDbId, passed
 * as "servant_id". It uses the configured edit-servant request code so this screen receives the
 * editor's result.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

class EditServantClickListener implements View.OnClickListener
{
	final AddReservationActivity activity;
	
	EditServantClickListener(AddReservationActivity parent)
	{
		this.activity = parent;
	}	
	@Override
	public void onClick(View v) 
	{
		final Intent dlgIntent = new Intent(activity.getApplicationContext(), UpdateServantActivity.class);
		dlgIntent.putExtra("servant_id", AddReservationActivity.groupDbId);
		activity.startActivityForResult(dlgIntent, activity.getApplicationContext().getResources().getInteger(R.integer.EDIT_SERVANT_ACTIVITY_ID));	
	}
}
