/*
 * Search button handler for the options dialog: delegates to OptionsDialog.onOptionSelected, which
 * queues the button id for the callback and dismisses the dialog.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

final class SearchOptionListener implements View.OnClickListener {

	final Handler.Callback callback;
	
	SearchOptionListener(Handler.Callback c) {
		callback = c;
	}
	
	@Override
	public void onClick(View v) {
		// forward the clicked view to the callback
		OptionsDialog.onOptionSelected(v, OptionsDialog.dialog, callback);
	}

}
