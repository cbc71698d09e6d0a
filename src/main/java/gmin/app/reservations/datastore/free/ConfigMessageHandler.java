/*
 * Reads the volume from the message's arg1 and stores it as the reminder volume through the config
 * activity. It always reports the message as handled.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

class ConfigMessageHandler implements Handler.Callback
{
	final AppConfigActivity activity;
	
	ConfigMessageHandler(AppConfigActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public boolean handleMessage(Message item) 
	{
		final int value = item.arg1;
		activity.saveRemindVolume(value);
		return true;
	}
}
