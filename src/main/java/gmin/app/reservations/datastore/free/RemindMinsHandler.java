/*
 * Applies a reminder choice when obj holds its label: arg1 becomes smsReminderMode, the label is
 * written onto the reminder button and the button is refreshed. A null obj is ignored, but the
 * message is still reported as handled.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

class RemindMinsHandler implements Handler.Callback
{
	final AddReservationActivity activity;
	
	RemindMinsHandler(AddReservationActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public boolean handleMessage(Message msg) 
	{
		if(msg.obj != null)
		{
			activity.smsReminderMode = msg.arg1;
			((Button)activity.findViewById(R.id.rsv_sms_rmdmins_btn)).setText((String) msg.obj);
			activity.updateSmsReminderButton();
		}
		return true;
	}
}
