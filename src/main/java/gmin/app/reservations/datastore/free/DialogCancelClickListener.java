/*
 * Closes the dialog given at construction when clicked; ListDialog attaches it to its cancel
 * button.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
	final Dialog dialog;
	DialogCancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
