package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "SMS_SENT" result and stores it in the activity's result: 0 sent, 1 failed.
 */
class SmsResultReceiver extends BroadcastReceiver {

	final MassMessageActivity2 activity;
	
	SmsResultReceiver(MassMessageActivity2 a) {
		activity = a;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.result = getResultCode() == Activity.RESULT_OK ? 0 : 1;
	}
	
}
