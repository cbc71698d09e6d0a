/*
 * Runs a database backup or restore off the main thread behind a modal, indefinite progress dialog
 * that onPreExecute stores on the activity after locking screen orientation. A backup writes its
 * resulting path into the activity's restorePath, and a restore reads restorePath, so it must be
 * set before execute. Back on the main thread, a backup dismisses the dialog and shows the path. A
 * restore shows an OK or failed message and schedules a delayed dismissal.
 */
package gmin.app.reservations.datastore.free;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import gmin.app.reservations.ds.free.dialogs.ReportWriter;

class ConfigLoadTask extends AsyncTask<Void, Void, Integer> {
	final AppConfigActivity activity;
	/**
	 * Set only by a restore and read in onPostExecute to choose between the OK and the failed
	 * message.
	 */
	boolean success = false;
	
	int action;
	String message;
	
	public ConfigLoadTask(AppConfigActivity parent, int action, String msg) {
		this.activity = parent;
		message = msg;
		this.action = action;
	}
	@Override
	protected Integer doInBackground(Void... notused) {
		if (action == AppConfigActivity.BACKUP_MODE) {
			this.activity.restorePath = 
				BackupStore.createBackup(this.activity.backupPath, this.activity.context, this.activity.dbHelper);
			// A failing report write is swallowed so the backup path is still kept and later
			// shown.
			try {
				ReportWriter.writeBackupReport(this.activity.context, this.activity.dbHelper);
			} catch (Exception ext) {}
		}	
		else if (action == AppConfigActivity.RESTORE_MODE) {
			success = BackupStore.restoreBackup(false, BackupStore.MODE_RESTORE, 
						this.activity.restorePath, this.activity.context, this.activity.dbHelper);
		}

		return 1;
	}
	@Override
	protected void onPostExecute(Integer result) {
		// All UI work is skipped when the activity's context is gone.
		if (this.activity.context != null) {
			if (action == AppConfigActivity.RESTORE_MODE) {
				if (this.activity.progressDialog != null) {
					if (success)
						this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.text_ok));
					else
						this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.text_failed));
				}
				// The 800 ms delay keeps the OK/failed message visible before
				// DismissProgressRunnable closes the dialog and unlocks orientation.
				this.activity.handler.postDelayed(new DismissProgressRunnable(this), 800);
			} else if (action == AppConfigActivity.BACKUP_MODE) {
				if (this.activity.progressDialog != null) {
					this.activity.progressDialog.dismiss();
				}
				this.activity.showAlert(this.activity.restorePath);
			}
		}
	}
	
	@Override 
	protected void onPreExecute() {
		OrientationUtils.lockOrientationToRotation(this.activity.context);
		this.activity.progressDialog = new ProgressDialog(this.activity.context);
		this.activity.progressDialog.setMessage(message);
		this.activity.progressDialog.setIndeterminate(true);
		this.activity.progressDialog.setCancelable(false);
		this.activity.progressDialog.show();
	}
}
