/*
 * Opens the list dialog in NUM_OF_WEEKS mode under the main-view days title; the selection is
 * delivered to the config activity's backupCallback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class MainViewDaysClickListener implements View.OnClickListener
{
	final AppConfigActivity activity;
	
	MainViewDaysClickListener(AppConfigActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) 
	{
		ListDialog.show(activity.context, activity.context.getString(R.string.text_numDaysOnMainView), ListDialog.NUM_OF_WEEKS, activity.backupCallback);
	}		
}
