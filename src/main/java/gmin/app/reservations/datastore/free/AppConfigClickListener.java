/*
 * Sends each click to handleBackupRestore on the config activity along with the clicked view,
 * which identifies the pressed button.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class AppConfigClickListener implements View.OnClickListener
{
	final AppConfigActivity activity;
	
	AppConfigClickListener(AppConfigActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.handleBackupRestore(v);
	}		
}
