/*
 * Enables or disables the connect button when run; SyncManager.setConnectEnabled posts it to the
 * UI handler, so callers on any thread can request the change.
 */
package gmin.app.reservations.ds.free.sync;

import android.widget.Button;

import gmin.app.reservations.datastore.free.R;

class ConnectEnabledRunnable implements Runnable
{
	final SyncManager manager;
	final boolean enable;

	ConnectEnabledRunnable( SyncManager x, boolean b)
	{
		manager = x;
		enable = b;
	} // </ctor>

	public void run() 
	{
		Button connBtn = (Button) manager.activity.findViewById( R.id.connect_btn);
		connBtn.setEnabled( enable);
	} // </run>

} // </ConnectEnabledRunnable>
