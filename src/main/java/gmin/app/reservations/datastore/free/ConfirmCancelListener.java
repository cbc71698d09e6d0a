package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

/**
 * Sends the Cancel click to handleConfirm, which tells it from OK by view id.
 */
final class ConfirmCancelListener implements View.OnClickListener {

    final Handler.Callback callback;

    ConfirmCancelListener(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        ConfirmDeleteDialogs.handleConfirm(view, ConfirmDeleteDialogs.dialog, callback);
    }
}
