/*
 * Opens the list dialog in its DELETE_AFTER mode under the keep-days title; the chosen value
 * returns through the activity's timeoutCallback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class KeepDaysClickListener implements View.OnClickListener
{
	final AppConfigActivity activity;
	
	KeepDaysClickListener(AppConfigActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) 
	{
		ListDialog.show(activity.context, activity.context.getString(R.string.text_keep_days), ListDialog.DELETE_AFTER, activity.timeoutCallback);
	}
}
