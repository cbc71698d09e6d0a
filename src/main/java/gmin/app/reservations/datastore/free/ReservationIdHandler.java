package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

/**
 * Loads the reservation whose id arrives as a Long in msg.obj. Any failure is ignored, and the
 * message still counts as handled.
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
				activity.loadReservation(((Long)msg.obj));				
			} 
			catch (Exception e) 
			{
						
			}
		}
		return true;
	}
}
