/*
 * Saves the selected contacts in the background behind a modal spinner. onPreExecute shows the
 * activity's shared progressDialog, and doInBackground waits about a second and then calls
 * saveSelectedContacts. onPostExecute dismisses the dialog and finishes activity.activity, unless
 * saving threw.
 */
package gmin.app.reservations.datastore.free;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class ContactsImportTask extends AsyncTask<Void, Integer, Void>
{
	final PhoneContactsListAct activity;
	/**
	 * Written on the worker thread and read in onPostExecute on the UI thread; volatile makes the
	 * write visible there.
	 */
	private volatile boolean importFailed;
	
	/**
	 * New task for triggering contacts import from phone contacts
	 */
	ContactsImportTask(PhoneContactsListAct activity)
	{
		super();
		this.activity=activity;
	}
		

	@Override
	protected void onPreExecute()
	{
		//prepare progress dialog
		if (activity.progressDialog == null)
		{
			// A dialog already left on the activity, such as the one ContactsLoadTask creates, is
			// reused; a new one is built only when none exists.
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setTitle("");
			activity.progressDialog.setMessage(activity.getApplicationContext().getResources().getString(R.string.text_Wait));
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.setIndeterminate(false);		    	
		}
		//show
		activity.progressDialog.show();	    	
	}
	

	protected Void importContacts(Void... params)
	{
		//wait before saving
		try
		{
			Thread.sleep(1100);
		}catch (Exception e)
		{
			//nothing to do 
		}
		try 
		{
			synchronized (this) 
			{	
				//save contact list
				activity.saveSelectedContacts();
			}
		} catch (Exception e) 
		{
			// The exception is swallowed, and this flag keeps the activity open instead of
			// finishing it.
			importFailed = true;
			e.printStackTrace();	
		}
	
		return null;
	}
    
    
    protected void onImportFinished(Void finish)
    {
    	//dismiss
        if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
        {
        	activity.progressDialog.dismiss();
        }
        //finish
        if (!importFailed)
        {
        	activity.activity.finish();
        }
    }


    protected void updateProgress(Integer... progress)
    {
    	activity.progressDialog.setProgress(progress[0]);
    }

 
	@Override
	protected Void doInBackground(Void... params)
	{
    	return importContacts(params);
	}
	
	
    protected void onProgressUpdate(Integer... progress)
    {
    	updateProgress(progress);
    }

    
    protected void onPostExecute(Void finish)
    {
    	onImportFinished(finish);
	}
     
}
