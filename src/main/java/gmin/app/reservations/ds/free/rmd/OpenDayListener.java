/*
 * Click handler that closes a reminder alert and opens the main activity at a date given when the
 * listener is built.
 */
package gmin.app.reservations.ds.free.rmd;

import android.content.Intent;
import android.view.View;

import gmin.app.reservations.datastore.free.CsAppMl22Activity;

class OpenDayListener implements android.view.View.OnClickListener{
	ReminderAlertAct alert = null;
	final int year;
	final int month;
	final int day;
	
	OpenDayListener(ReminderAlertAct a, int y, int m, int d){
		super();
		alert = a;
		year = y;
		month = m;
		day = d;
	}
	
	public void onClick(View v){
		alert.sendStateToService(false);
		Intent intent = new Intent(alert.getApplicationContext(), CsAppMl22Activity.class);
		// REORDER_TO_FRONT brings an existing main activity forward instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("y", year); 
		intent.putExtra("m", month); 
		intent.putExtra("d", day);
		alert.startActivity(intent);
		alert.finish();
	}
}
