package gmin.app.reservations.ds.free.rmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This receiver gets boot complete notification from system. Starts ReminderService with "ST"
 * action which will in turn schedule alarms for the stored reminders.
 */
public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Alarms set through AlarmManager do not survive a reboot, so every boot asks the service
		// to set them again.
		Intent serviceIntent = new Intent(context, ReminderService.class);
		serviceIntent.setAction("ST");

		context.startService(serviceIntent);
	}

}
