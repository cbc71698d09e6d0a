/*
 * Hides the progress dialog of its ProgressDialogController on any click, the same action
 * ConnectClickListener performs.
 */
package gmin.app.reservations.ds.free.sync;

import android.view.View;

class MirrorClickListener implements View.OnClickListener 
{
	final ProgressDialogController owner;

	MirrorClickListener( ProgressDialogController x)
	{
		owner = x;
	}

	public void onClick( View view) 
	{
		owner.hideProgress();
	} // </onClick>

} // </MirrorClickListener>
