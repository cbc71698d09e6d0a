/*
 * Save-to-file options button handler; like the other option listeners, it sends the view id to
 * the callback through OptionsDialog.onOptionSelected.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

final class SaveToFileOptionListener implements View.OnClickListener {

	final Handler.Callback callback;
	
	SaveToFileOptionListener(Handler.Callback c) {
		callback = c;
	}
	
	@Override
	public void onClick(View v) {
		// forward the clicked view to the callback
		OptionsDialog.onOptionSelected(v, OptionsDialog.dialog, callback);
	}

}
