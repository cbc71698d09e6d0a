/*
 * Hides the progress dialog of the ProgressDialogController it was built with, whenever the view
 * is clicked.
 */
package gmin.app.reservations.ds.free.sync;

import android.view.View;

class ConnectClickListener implements View.OnClickListener 
{
	final ProgressDialogController owner;

	ConnectClickListener( ProgressDialogController x)
	{
		owner = x;
	}

	public void onClick( View view) 
	{
		owner.hideProgress();
	} // </onClick>

} // </ConnectClickListener>
