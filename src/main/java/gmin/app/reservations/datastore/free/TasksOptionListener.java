/*
 * Tasks button handler: the callback later receives R.id.app_opt_tasks as msg.arg1, after the
 * shared options dialog has been dismissed.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

final class TasksOptionListener implements View.OnClickListener {

	final Handler.Callback callback;
	
	TasksOptionListener(Handler.Callback c) {
		callback = c;
	}
	
	@Override
	public void onClick(View v) {
		// forward the clicked view to the callback
		OptionsDialog.onOptionSelected(v, OptionsDialog.dialog, callback);
	}

}
