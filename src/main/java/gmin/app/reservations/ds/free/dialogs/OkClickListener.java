/*
 * Handles the OK button of the item-selection dialog. It passes the clicked view, the dialog and
 * the caller's callback to ReservationItemsDialog.handleOkClick.
 */
package gmin.app.reservations.ds.free.dialogs;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

final class OkClickListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final android.os.Handler.Callback callback;

    OkClickListener(Dialog dialog, Handler.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ReservationItemsDialog.handleOkClick(v, dialog, callback);
    }
}
