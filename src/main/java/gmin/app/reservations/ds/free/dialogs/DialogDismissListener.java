/*
 * Button click handler that dismisses the given dialog; the cancel button of the item-selection
 * dialog uses it.
 */
package gmin.app.reservations.ds.free.dialogs;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
