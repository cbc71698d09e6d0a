package gmin.app.reservations.ds.free.rmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This receiver will get relevant alarm fired information from system and in turn start
 * ReminderService in proper mode
 */

public class ReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent serviceIntent = new Intent(context, ReminderService.class);

		/*
		 * get arguments provided to alarm
		 */
		int bst = intent.getIntExtra("bst", -1);

		// A bst extra marks the self-scheduled ringer alarm and is forwarded as a BT toggle. Any
		// other alarm is a reminder and becomes an AT request; missing time extras are passed on
		// as -1.
		if (bst != -1) {

			serviceIntent.putExtra("bst", intent.getIntExtra("bst", -1));
			serviceIntent.setAction("BT");

			context.startService(serviceIntent);

		} else {

			/*
			 * pass the reminder time on to the service for the reminder alert proper
			 */
			serviceIntent.putExtra("ry", intent.getIntExtra("ry", -1));
			serviceIntent.putExtra("rm", intent.getIntExtra("rm", -1));
			serviceIntent.putExtra("rd", intent.getIntExtra("rd", -1));
			serviceIntent.putExtra("rh", intent.getIntExtra("rh", -1));
			serviceIntent.putExtra("rhm", intent.getIntExtra("rhm", -1));
			serviceIntent.setAction("AT");

			context.startService(serviceIntent);
		}

	}

}
