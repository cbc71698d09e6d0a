/*
 * Starts a new ContactsImportTask on each click, because an AsyncTask instance can be executed
 * only once.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ContactsImportClickListener implements View.OnClickListener
{
	final PhoneContactsListAct activity;
	
	ContactsImportClickListener(PhoneContactsListAct activity)
	{
		this.activity=activity;
	}

	@Override
	public void onClick(View arg0)
	{
		//start task
		ContactsImportTask loadTask = new ContactsImportTask(this.activity);
		loadTask.execute();
	}
}
