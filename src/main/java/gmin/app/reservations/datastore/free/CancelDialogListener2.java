/*
 * Dismisses its dialog on click; ReminderDialogs attaches it to the reminder dialog's cancel image
 * button.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener2 implements View.OnClickListener {

    final Dialog dialog;

    CancelDialogListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
