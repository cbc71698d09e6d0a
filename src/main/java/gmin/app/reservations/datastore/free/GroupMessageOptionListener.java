/*
 * Handler for the group message button, which is wired only when telephony and SMS use are
 * enabled; passes the click to OptionsDialog.onOptionSelected.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

final class GroupMessageOptionListener implements View.OnClickListener {

	final Handler.Callback callback;
	
	GroupMessageOptionListener(Handler.Callback c) {
		callback = c;
	}
	
	@Override
	public void onClick(View v) {
		// forward the clicked view to the callback
		OptionsDialog.onOptionSelected(v, OptionsDialog.dialog, callback);
	}

}
