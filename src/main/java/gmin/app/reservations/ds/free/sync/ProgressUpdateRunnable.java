/*
 * Sets the horizontal progress bar inside the controller's dialog to the value fixed at
 * construction. The dialog, showing and view checks make an update that arrives after the dialog
 * has closed do nothing, instead of touching a missing view.
 */
package gmin.app.reservations.ds.free.sync;

import android.widget.ProgressBar;

import gmin.app.reservations.datastore.free.R;

class ProgressUpdateRunnable implements Runnable
{
    final ProgressDialogController owner;
    final int progress;

    ProgressUpdateRunnable( ProgressDialogController x, int p)
    {
        owner = x;
        progress = p;
    } // </ctor>

    public void run()
    {
        if ( owner.dialog != null)
        {
            if ( owner.dialog.isShowing())
            {
                ProgressBar progressBar = (ProgressBar) owner.dialog.findViewById( R.id.progressHoriz);
                if ( progressBar != null)
                {
                    progressBar.setProgress( progress);
                    progressBar.invalidate();
                }
            }
        }
    } // </run>

} // </ProgressUpdateRunnable>
