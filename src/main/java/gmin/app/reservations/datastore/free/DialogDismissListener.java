/*
 * Closes its dialog on any click; GroupSelectDialog uses it for the cancel button.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;
    DialogDismissListener(Dialog d) {
	dialog = d;
    }
    public void onClick(View v) {
	dialog.dismiss();
    }
}
