/*
 * Loads the phone contact names off the UI thread, then builds one checkbox row per contact in the
 * data_rows layout. onPreExecute shows a fresh, non-cancelable spinner stored in
 * activity.progressDialog. doInBackground waits about 750 ms and fills activity.contactNames from
 * ContactUtils. onPostExecute turns those strings into rows and dismisses the spinner.
 */
package gmin.app.reservations.datastore.free;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

class ContactsLoadTask extends AsyncTask<Void, Integer, Void>
{
	final PhoneContactsListAct activity;
	
	/**
	 * New task for loading contacts from the contact book
	 */
	ContactsLoadTask(PhoneContactsListAct activity)
	{
		super();
		this.activity=activity;
	}

	/**
	 * Always replaces activity.progressDialog with a new dialog, which ContactsImportTask later
	 * reuses.
	 */
	@Override
	protected void onPreExecute()
	{
    	//prepare progress dialog
    	activity.progressDialog = new ProgressDialog(activity);
    	activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	activity.progressDialog.setTitle("");
    	activity.progressDialog.setMessage(activity.getApplicationContext().getResources().getString(R.string.text_Wait));
    	activity.progressDialog.setCancelable(false);
    	activity.progressDialog.setIndeterminate(false);
    	activity.progressDialog.show();
	}
	

	protected Void loadContacts(Void... params)
    {
        try
        {
		// wait needs the task's monitor, hence the synchronized block; five 150 ms waits (i from 0
		// to 4) give roughly 750 ms. Any exception is printed and leaves contactNames as it was.
		synchronized (this) 
		{	
			for (int i=0; i<= 4; i++)
			{
				wait(150);
			}
	        //get actual contact list
			activity.contactNames = ContactUtils.getContactNames(activity.activity, activity.dbHelper);	
		}
        }catch(Exception e) {e.printStackTrace();}
    	return null;
    }
    
    
    /**
     * Runs on the UI thread. Old rows are cleared first, so a null contactNames leaves the list
     * empty and only closes the dialog.
     */
    protected void showContacts(Void dummy)
    {
    	//find the resident layout
    	LinearLayout dataInstance = (LinearLayout)activity.findViewById(R.id.data_rows);        	
    	//remove all child views
    	dataInstance.removeAllViews();
		//create layout
    	LinearLayout.LayoutParams tblR = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The three parameter sets are built once and shared by every row added below.
        tblR.topMargin=0;
        tblR.bottomMargin=0;
        tblR.leftMargin=activity.activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
        tblR.rightMargin=activity.activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
        LinearLayout.LayoutParams tblR_cb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tblR_cb.topMargin=0;            	
        tblR_cb.bottomMargin=0;
        tblR_cb.leftMargin=activity.activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding);
        tblR_cb.rightMargin=activity.activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
        tblR_cb.gravity=Gravity.CENTER_VERTICAL;
        LinearLayout.LayoutParams tblR_lbl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        tblR_lbl.topMargin=0;            	
    	tblR_lbl.bottomMargin=0;
        tblR_lbl.leftMargin=activity.activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
        tblR_lbl.rightMargin=activity.activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
        tblR_lbl.gravity=Gravity.CENTER_VERTICAL;

        if (activity.contactNames == null)
    	{
    		activity.progressDialog.dismiss();
    	}else	
    	{
    		activity.addContactRow(tblR_cb);
    		//create a data row for each contact
    		for (int ir=0;ir<activity.contactNames.length;ir++)
    		{
        			//prepare data
    		        Integer contactID;
    		        String displayName;
    		        // Entries have the form name, then the marker cxn:, then an integer id. For
    		        // "Ann Lee cxn:42" the marker is at 8, the id parsed from index 12 is 42, and
    		        // the name is "Ann Lee". Entries without the marker, or starting with it at
    		        // index 0, are skipped.
    		        int idLabel = activity.contactNames[ir].indexOf("cxn:");
    		        if (idLabel > 0)
    		        {
    		        	contactID = Integer.parseInt(activity.contactNames[ir].substring(idLabel + 4, activity.contactNames[ir].length()));
    		        	displayName = activity.contactNames[ir].substring(0, idLabel).trim();
    		        }else
    		        {
    		        	continue;
    		        }
    		        
    	        	//create row
            		LinearLayout dataRow = new LinearLayout(activity.activity);        	
            		dataRow.setOrientation(LinearLayout.HORIZONTAL);
        			dataRow.setPadding((1*activity.activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)), 0, 0, 0);
                	//create checkbox
        	    	ContactCheckBox chxBox = new ContactCheckBox(activity, activity.getApplicationContext(), contactID);
        	    	chxBox.setPadding(0, 0, 0, 0);
        	    	// Each row holds the checkbox first, then the label. The checkbox's index
        	    	// holds the contact id.
        	    	dataRow.addView(chxBox, tblR_cb);        	    	
                	//fill columns
            		Button lbl; 
            		lbl = new Button(activity.getApplicationContext());
            		// Uses the position in contactNames, skipped entries included; for example,
            		// cn_3 for the fourth entry.
            		lbl.setContentDescription("cn_"+ir);
            		lbl.setText(displayName);
            		AppointmentListHelper.applyTextViewStyle(activity.activity, lbl, R.style.dataForm_labelStyle);
            		lbl.setTextColor(Color.WHITE);
            		lbl.setBackgroundColor(0xCCcccc);
            		lbl.setPadding((1*activity.activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)), 0, 0, 0);
            		lbl.setGravity(Gravity.CENTER_VERTICAL);
            		dataRow.addView(lbl, tblR_lbl);

        	    	dataInstance.addView(dataRow, tblR);
    		}
    		dataInstance.invalidate();
    		//dismiss dialog after all data has been loaded
    		activity.progressDialog.dismiss();
    	}
    }


	/**
	 * Reads only the first value; this task never publishes progress.
	 */
	protected void updateProgress(Integer... progress)
    {
    	activity.progressDialog.setProgress(progress[0]);
    }

	
	@Override
	protected Void doInBackground(Void... params)
	{
		return loadContacts(params);
	}
	
	
    protected void onProgressUpdate(Integer... progress)
    {
    	updateProgress(progress);
    }

	
    protected void onPostExecute(Void dummy)
    {
    	showContacts(dummy);
	}

}
