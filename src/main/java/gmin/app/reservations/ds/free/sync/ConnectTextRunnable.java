/*
 * Sets the connect button's label on the UI thread and derives the connection indicator from that
 * label. Any text other than SyncManager's four status strings is taken as a device name: the
 * button gets the online presence icon and the sync button is enabled. A status string gives the
 * offline icon and disables sync.
 */
package gmin.app.reservations.ds.free.sync;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import gmin.app.reservations.datastore.free.R;

class ConnectTextRunnable implements Runnable
{
	final SyncManager manager;
	final String text;
	
	ConnectTextRunnable( SyncManager x, String s)
	{
		manager = x;
		text = s;
	} // </ctor>
	
	public void run() 
	{ 
		((Button) manager.activity.findViewById( R.id.connect_btn)).setText( text);

    	// a device name means connected: online icon and sync button enabled
		Drawable d;
		// A device whose name equals one of these status strings is therefore shown as offline,
		// with sync disabled.
		if ( ( !text.equals( manager.scanningText)) && 
			 ( !text.equals( manager.connectText)) && 
			 ( !text.equals( manager.connectingText)) && 
			 ( !text.equals( manager.connectedText)))
		{
			d = (Drawable) manager.activity.getResources().getDrawable( android.R.drawable.presence_online);
			((Button) manager.activity.findViewById( R.id.req_mirror_btn)).setEnabled( true);
		}
		else
		{
			d = (Drawable) manager.activity.getResources().getDrawable( android.R.drawable.presence_offline);
			((Button) manager.activity.findViewById( R.id.req_mirror_btn)).setEnabled( false);
		}
		
		((Button) manager.activity.findViewById( R.id.connect_btn)).setCompoundDrawablesWithIntrinsicBounds ( d, null, null, null);

		
	} // </run>
	
} // </ConnectTextRunnable>
