/*
 * Opens the user-creation screen, but only when no user is selected (selectedUserId is -1). It
 * passes -1 as the user record id and the trimmed filter text as the starting name, and waits for
 * a result under the configured add-user request code.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

class AddUserClickListener implements View.OnClickListener
{
	final AddReservationActivity activity;
	
	AddUserClickListener(AddReservationActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(AddReservationActivity.selectedUserId == -1)	
		{
			final Intent dlgIntent = new Intent(activity.getApplicationContext(), CreateUserActivity.class);
			dlgIntent.putExtra("user_db_id", -1);
			dlgIntent.putExtra(activity.context.getString(R.string.tc_user_name), activity.userFilterEdit.getText().toString().trim());
			activity.startActivityForResult(dlgIntent, activity.getApplicationContext().getResources().getInteger(R.integer.ADD_USER_ACTIVITY_ID));
		}		
	}
}
