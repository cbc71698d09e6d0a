/*
 * Cancels the dialog when run; showTimedMessage posts it 1800 ms after showing the dialog.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;

final class DismissDialogAfterDelay implements Runnable {
    final Dialog dialog;

    DismissDialogAfterDelay(Dialog aDialog) {
        dialog = aDialog;
    }

    @Override
    public void run() {
        dialog.cancel();
    }
}
