/*
 * Forwards every click to the configuration activity's backup/restore handler, passing the clicked
 * view along.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ActivityClickDelegate implements View.OnClickListener {
	final AppConfigActivity activity;
	
	ActivityClickDelegate(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.handleBackupRestore(v);
	}
}
