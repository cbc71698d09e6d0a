package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

/**
 * Listener for selection buttons, customized for this application.
 *
 */
final class ServiceButtonListener implements View.OnClickListener {

    final Dialog dialog;
    final Handler.Callback callback;

    /**
     * Allocates reference to the dialog and callback.
     * Dialog is closed upon selection.
     * Callback allows for parent Activity to react on service selection
     * @param dialog   reference to 'host' dialog
     * @param callback parent's call back which handles user selection
     */
    ServiceButtonListener(Dialog dialog, Handler.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only attach this to IdButton views: onServiceButtonClick casts the clicked view to
        // IdButton, sends its id to the callback and dismisses the stored dialog.
        ServiceSelectDialogs.onServiceButtonClick(v, this.dialog, this.callback);
    }

} // end of ServiceButtonListener
