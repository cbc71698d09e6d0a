/*
 * Options-dialog button handler: passes the clicked view to OptionsDialog.onOptionSelected, which
 * sends its id to the stored callback and dismisses the shared dialog.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

final class AddServiceOptionListener implements View.OnClickListener {

	final Handler.Callback callback;
	
	AddServiceOptionListener(Handler.Callback c) {
		callback = c;
	}
	
	@Override
	public void onClick(View v) {
		// forward the clicked view to the callback
		OptionsDialog.onOptionSelected(v, OptionsDialog.dialog, callback);
	}

}
