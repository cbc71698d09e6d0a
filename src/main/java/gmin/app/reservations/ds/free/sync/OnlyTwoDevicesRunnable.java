/*
 * Shows the only-two-devices alert on the UI thread, titled "!" with an OK button that cancels it.
 * SyncManager.showOnlyTwoDevicesDialog posts it, so worker threads can raise the warning.
 */
package gmin.app.reservations.ds.free.sync;

import android.app.AlertDialog;

import gmin.app.reservations.datastore.free.R;

class OnlyTwoDevicesRunnable implements Runnable
{
	final SyncManager manager;
	
	OnlyTwoDevicesRunnable( SyncManager x)
	{
		manager = x;
	}
	
	public void run()
	{
		AlertDialog dialog = new AlertDialog.Builder( manager.activity).create();
        dialog.setTitle( "!");
        dialog.setMessage(  manager.activity.getString( R.string.text_only2devices));
        dialog.setButton( "OK", new DialogDismissListener( this)); 
        dialog.show();
	} // </run>
	
} // </OnlyTwoDevicesRunnable>
