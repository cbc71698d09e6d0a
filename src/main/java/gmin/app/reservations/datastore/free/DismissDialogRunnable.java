/*
 * Posted task that dismisses a dialog; a null dialog or one already closed is skipped, so posting
 * twice is harmless.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;

final class DismissDialogRunnable implements Runnable
{
    final Dialog dialog;

    DismissDialogRunnable(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}
