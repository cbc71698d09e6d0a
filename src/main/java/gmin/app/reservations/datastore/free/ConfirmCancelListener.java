/*
 * Passes a click to ConfirmDeleteDialogs.handleConfirm with the dialog and callback it was built
 * with. When set on cancel_btn, the callback gets that button's id in arg1.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

final class ConfirmCancelListener implements View.OnClickListener {

    final Dialog dialog;
    final Handler.Callback callback;

    ConfirmCancelListener(Dialog dialog, Handler.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        ConfirmDeleteDialogs.handleConfirm(view, dialog, callback);
    }
}
