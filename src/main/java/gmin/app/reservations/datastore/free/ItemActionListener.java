package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

/**
 * Listener for 'action' buttons, customized for this application.
 *
 */
final class ItemActionListener implements View.OnClickListener {

    final Dialog dialog;
    final Handler.Callback callback;
    final long itemId;

    /**
     * Allocates reference to the dialog and callback.
     * Dialog is closed upon selection.
     * Callback allows for parent Activity to react on action selection
     * @param dialog   reference to 'host' dialog
     * @param callback parent's call back which handles user selection
     * @param id   row ID of the item
     */
    ItemActionListener(Dialog dialog, Handler.Callback callback, long id) {
        this.dialog = dialog;
        this.callback = callback;
        this.itemId = id;
    }

    @Override
    public void onClick(View v) {
        // Each action button of one dialog gets its own instance with the same item id; the
        // clicked view supplies the action and the callback receives both.
        ItemActionDialogs.onItemActionClick(v, this.dialog, this.callback, this.itemId);
    }

} // end of ItemActionListener
