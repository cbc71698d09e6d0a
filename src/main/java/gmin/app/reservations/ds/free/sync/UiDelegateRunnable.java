/*
 * Carries a progress value and a show flag to the UI thread and hands both to the controller's
 * applyDialogMode there.
 */
package gmin.app.reservations.ds.free.sync;

class UiDelegateRunnable implements Runnable
{
	final ProgressDialogController owner;
	final int progress;
	final boolean showDialog;

	UiDelegateRunnable( ProgressDialogController x, int p, boolean b)
	{
		owner = x;
		progress = p;
		showDialog = b;
	}

	public void run()
	{
		owner.applyDialogMode( progress, showDialog);
	} // </run>

} // </UiDelegateRunnable>
