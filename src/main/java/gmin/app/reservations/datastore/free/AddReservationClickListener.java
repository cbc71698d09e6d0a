/*
 * Offers SMS reminder choices, and only on a phone device. If ReminderService reports the SMS
 * library missing, it posts a ReminderRunnable to the activity's handler; otherwise it opens the
 * reminder dialog, whose choice goes to depositCallback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

import gmin.app.reservations.ds.free.rmd.ReminderService;

class AddReservationClickListener implements View.OnClickListener {
    final AddReservationActivity activity;
    AddReservationClickListener(AddReservationActivity act) {
	activity = act;
    }
    public void onClick(View v) {
	// On a device that is not a phone, this click does nothing.
	if (CallStateReceiver.isPhoneDevice(activity.context)) {
	    if (!ReminderService.isSmsLibInstalled(activity.context)) {
		activity.handler.post(new ReminderRunnable(this));
	    } else {
		int[] sms_reminds_ids = { R.id.btn_normd, R.id.rmd_0d7,
			R.id.rmd_0d8, R.id.rmd_0d11, R.id.rmd_1d8, R.id.rmd_1d11,
			R.id.rmd_1d16, R.id.rmd_1d19 };
		ReminderDialogs.showReminderDialog(v,
			activity.context.getString(R.string.text_SmsRemind),
			R.layout.sel_sms_rmd_dlg, sms_reminds_ids, activity.depositCallback);
	    }
	}
    }
}
