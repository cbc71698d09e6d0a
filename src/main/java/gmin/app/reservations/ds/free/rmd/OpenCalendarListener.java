package gmin.app.reservations.ds.free.rmd;

import android.content.Intent;
import android.view.View;

import gmin.app.reservations.datastore.free.CsAppMl22Activity;

class OpenCalendarListener implements android.view.View.OnClickListener{
	ReminderAlertAct alert = null;

	OpenCalendarListener(ReminderAlertAct a){
		super();
		alert = a;
	}
	
	/**
	 * Opens the main activity at the alert's date, reusing an existing instance, then closes the
	 * alert. The date keys are y, m and d, the ones the main activity reads.
	 */
	public void onClick(View v){
		alert.sendStateToService(false);
		Intent intent = new Intent(alert.getApplicationContext(), CsAppMl22Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("y", alert.year); 
		intent.putExtra("m", alert.month); 
		intent.putExtra("d", alert.day);
		alert.startActivity(intent);
		alert.finish();
	}
}
