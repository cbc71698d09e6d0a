/*
 * Cancels the dialog it is attached to; the button index passed in is ignored.
 */
package gmin.app.reservations.ds.free.dialogs;

import android.content.DialogInterface;

final class CancelDialogOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
