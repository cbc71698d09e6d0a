/*
 * Run after a short delay from ReminderCheckListener, it unticks both SMS checkboxes, for created
 * and cancelled reservations, then shows the dialog about the missing SMS library.
 */
package gmin.app.reservations.datastore.free;

import android.widget.CheckBox;

import gmin.app.reservations.ds.free.rmd.ReminderService;

class ResetSmsCheckboxesTask implements Runnable {
	final ReminderCheckListener parent;
	
	ResetSmsCheckboxesTask(ReminderCheckListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		((CheckBox)parent.activity.findViewById(R.id.sms_oncreated_cb)).setChecked(false);
		((CheckBox)parent.activity.findViewById(R.id.sms_oncancelled_cb)).setChecked(false);
		ReminderService.showSmsLibDialog(this.parent.activity.context);
	}
}
