package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

/**
 * Sends the OK click to handleConfirm with the dialog it was set on.
 */
final class ConfirmOkListener implements View.OnClickListener {

    final Dialog dialog;
    final Handler.Callback callback;

    ConfirmOkListener(Dialog dialog, Handler.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        ConfirmDeleteDialogs.handleConfirm(view, dialog, callback);
    }
}
