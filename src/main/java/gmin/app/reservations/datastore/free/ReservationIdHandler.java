package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

/**
 * Sets the group (servant) whose id arrives as a Long in msg.obj from the group dialog. Any failure
 * is ignored, and the message still counts as handled.
 */
class ReservationIdHandler implements Handler.Callback
{
	final AddReservationActivity activity;
	
	ReservationIdHandler(AddReservationActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public boolean handleMessage(Message msg) 
	{
		if(msg.obj != null)
		{
			try 
			{
				activity.setGroupButton(((Long)msg.obj));				
			} 
			catch (Exception e) 
			{
						
			}
		}
		return true;
	}
}
