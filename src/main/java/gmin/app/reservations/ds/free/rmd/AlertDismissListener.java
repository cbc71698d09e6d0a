/*
 * Click handler for the reminder alert's dismiss button: sends a false state to the service, then
 * hands a back-key code to the alert.
 */
package gmin.app.reservations.ds.free.rmd;

import android.view.KeyEvent;
import android.view.View;

class AlertDismissListener implements android.view.View.OnClickListener{
	ReminderAlertAct alert = null;
	AlertDismissListener(ReminderAlertAct a){
		super();
		alert = a;
	}
	
	public void onClick(View v){
		alert.sendStateToService(false);
		alert.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
