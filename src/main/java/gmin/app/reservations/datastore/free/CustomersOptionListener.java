/*
 * Forwards a click on the customers options-dialog button to OptionsDialog.onOptionSelected, which
 * posts the button id to the held callback and dismisses the dialog.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

final class CustomersOptionListener implements View.OnClickListener {

	final Handler.Callback callback;
	
	CustomersOptionListener(Handler.Callback c) {
		callback = c;
	}
	
	@Override
	public void onClick(View v) {
		// forward the clicked view to the callback
		OptionsDialog.onOptionSelected(v, OptionsDialog.dialog, callback);
	}

}
