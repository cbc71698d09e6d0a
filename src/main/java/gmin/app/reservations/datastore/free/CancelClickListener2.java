/*
 * Dismisses its dialog on click; ItemActionDialogs attaches it to the item action dialog's cancel
 * button.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {

    final Dialog dialog;

    CancelClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
