package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

/**
 * Listener for option buttons, customized for this application.
 *
 */
final class ReminderButtonListener implements View.OnClickListener {

    final Dialog dialog;
    final Handler.Callback callback;

    /**
     * Allocates reference to dialogs and the callback that handles
     * user selection. The dialog is closed on user selection.
     * @param dialog instance of the dialog to be closed
     * @param callback instance of object that handles user's selection
     */
    ReminderButtonListener(Dialog dialog, Handler.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // onReminderOptionClick reads the clicked button's id and text, so attach this only to
        // Buttons; ids unknown to buttonIdToReminderType report type -1.
        ReminderDialogs.onReminderOptionClick(v, dialog, callback);
    }

} // end of ReminderButtonListener
