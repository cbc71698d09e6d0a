/*
 * When a reminder checkbox is ticked while the SMS library is missing, schedules
 * ResetSmsCheckboxesTask on the activity's handler.
 */
package gmin.app.reservations.datastore.free;

import android.widget.CompoundButton;

import gmin.app.reservations.ds.free.rmd.ReminderService;

class ReminderCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AppConfigActivity activity;
	
	ReminderCheckListener(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The 120 ms post clears the boxes after this callback returns; the later uncheck, if it
		// reaches this listener, arrives with isChecked false and does nothing.
		if (isChecked && !ReminderService.isSmsLibInstalled(this.activity.context)) {
			// uncheck the SMS boxes after a short delay
			this.activity.handler.postDelayed(new ResetSmsCheckboxesTask(this), 120);
		}			
	}
}
