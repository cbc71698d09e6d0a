/*
 * Cancels the dialog when run; showLoadingDialog posts it 800 ms after showing the dialog.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;

final class DismissDialogAfterShortDelay implements Runnable {
    final Dialog dialog;

    DismissDialogAfterShortDelay(Dialog aDialog) {
        dialog = aDialog;
    }

    @Override
    public void run() {
        dialog.cancel();
    }
}
