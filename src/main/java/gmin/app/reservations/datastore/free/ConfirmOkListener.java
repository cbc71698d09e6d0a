package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

/**
 * Sends the OK click to handleConfirm with the dialog last stored by show().
 */
final class ConfirmOkListener implements View.OnClickListener {

    final Handler.Callback callback;

    ConfirmOkListener(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        ConfirmDeleteDialogs.handleConfirm(view, ConfirmDeleteDialogs.dialog, callback);
    }
}
