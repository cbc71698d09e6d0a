/*
 * On click, opens the group selection dialog with the configuration activity's context, database
 * helper and restore callback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class BackupClickListener implements View.OnClickListener {
	final AppConfigActivity activity;
	
	BackupClickListener(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		GroupSelectDialog.showGroupSelectDialog(this.activity.context, this.activity.dbHelper, 
    			this.activity.restoreCallback);
	}
}
