/*
 * Passes every click straight to the config activity's handleBackupRestore with the clicked view,
 * so that method can tell which button fired.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class AppConfigAltClickListener implements View.OnClickListener
{
	final AppConfigActivity activity;
	
	AppConfigAltClickListener(AppConfigActivity parent)
	{
		this.activity = parent;
	}

	@Override
	public void onClick(View v) 
	{
		activity.handleBackupRestore(v);
	}		
}
