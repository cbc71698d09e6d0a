/*
 * Handles the OK button of the two-device warning dialog. It only cancels the dialog; the stored
 * owner is never read.
 */
package gmin.app.reservations.ds.free.sync;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{
	final OnlyTwoDevicesRunnable owner;

	DialogDismissListener( OnlyTwoDevicesRunnable x)
	{
		owner = x;
	} // </ctor>

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	} // </onClick>

} // </DialogDismissListener>
