/*
 * Sets the controller's dialog title on the UI thread, doing nothing when the dialog is missing or
 * not showing.
 */
package gmin.app.reservations.ds.free.sync;

class TitleUpdateRunnable implements Runnable
{
	final ProgressDialogController owner;
	final String title;

	TitleUpdateRunnable( ProgressDialogController x, String t)
	{
		owner = x;
		title = t;
	} // </ctor>

	public void run()
	{
		if ( owner.dialog != null)
		{
			if ( owner.dialog.isShowing())
			{
				owner.dialog.setTitle( title);
			}
		}
	} // </run>

} // </TitleUpdateRunnable>
