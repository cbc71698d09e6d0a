/*
 * Dismisses its dialog on click; ServiceSelectDialogs attaches it to the service selection
 * dialog's cancel button.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {

    final Dialog dialog;

    DismissClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
