/*
 * Settings button handler in the options dialog; it hands the view to
 * OptionsDialog.onOptionSelected, so the callback receives R.id.app_opt_settings in arg1.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

final class SettingsOptionListener implements View.OnClickListener {

	final Handler.Callback callback;
	
	SettingsOptionListener(Handler.Callback c) {
		callback = c;
	}
	
	@Override
	public void onClick(View v) {
		// forward the clicked view to the callback
		OptionsDialog.onOptionSelected(v, OptionsDialog.dialog, callback);
	}

}
