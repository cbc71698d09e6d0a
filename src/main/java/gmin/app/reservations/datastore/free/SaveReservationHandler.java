/*
 * Acts only on an OK answer (arg1 equal to ok_btn) when a reservation id is set. It sends the
 * automatic confirmation for that reservation while the row still exists, asks the reminder
 * service to "RM", deletes the row, asks the service to "ST", then finishes with RESULT_OK. It
 * always returns false, even after acting.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import gmin.app.reservations.ds.free.rmd.ReminderService;
import gmin.app.reservations.ds.free.rmd.RsvSmsNotifier;

class SaveReservationHandler implements Handler.Callback
{
	final AddReservationActivity activity;
	
	SaveReservationHandler(AddReservationActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public boolean handleMessage(Message item) 
	{
		if(item.arg1 == R.id.ok_btn)
		{
			if(AddReservationActivity.appointmentDbId != -1)
			{
				RsvSmsNotifier.sendAutoConfirmation(AddReservationActivity.appointmentDbId, 2, activity.context, activity.dbHelper, activity.appConfig);
				ReminderService.dispatchAction(activity.context, "RM", "");
				ReservationDao.deleteReservation(AddReservationActivity.appointmentDbId, activity.context, activity.dbHelper);
				ReminderService.dispatchAction(activity.context, "ST", "");
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
		return false;
	}
}
