/*
 * Closes the contacts list activity given at construction whenever the attached view is clicked.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	final PhoneContactsListAct activity;
	
	FinishClickListener(PhoneContactsListAct activity)
	{
		this.activity=activity;
	}

	@Override
	public void onClick(View arg0)
	{
		//close activity
		this.activity.finish();
	}
	
}
