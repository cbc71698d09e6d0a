package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.HashMap;

// background task 
class ContactSyncTask extends AsyncTask<Void, Void, Integer> {
	/**
	 * Each task keeps its own activity, helper, handler, callback and params, so tasks created
	 * close together do not share them.
	 */
	int taskType;
	DatabaseHelper entry;
	Activity activity;
	Handler handler;
	ConfigStore callback;
	HashMap params;
	int slotFirst, slotSecond, slotThird;  
	
	public ContactSyncTask(int what, Activity act,  DatabaseHelper dbHelper, ConfigStore databaseCallback, Handler msgHndlr, HashMap pms, int first, int second, int third ) {
		taskType=what;
		activity=act;
		callback=databaseCallback;
		entry=dbHelper;
		handler=msgHndlr;
		params=pms;
		slotFirst=first;
		slotSecond=second;
		slotThird=third;
	}
	
  	@Override
    protected void onPreExecute () {
    }

    @Override
    protected Integer doInBackground(Void... args) {
    	return runTask(args);
    }

    protected Integer runTask(Void... args) {
        // only task type 3 does work: building the reservation rows
        if (taskType==3) {
        	MainViewBuilder.buildReservationRows(activity, entry, callback, handler, params, slotFirst, slotSecond, slotThird);
    	}
       // The result is always 1. onResult is an empty hook that runs on the UI thread after the
       // work.
       return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        onResult(result);
    }

    protected void onResult(Integer result) { 
    }
}
