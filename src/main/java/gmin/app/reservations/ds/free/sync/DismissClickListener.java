/*
 * Click handler that only dismisses the dialog it was given; the device picker uses it for its
 * cancel button.
 */
package gmin.app.reservations.ds.free.sync;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {


final Dialog dialog;

DismissClickListener(Dialog dialog) {
	this.dialog = dialog;
}

@Override
	public void onClick(View v) {
    dialog.dismiss();
}
}
