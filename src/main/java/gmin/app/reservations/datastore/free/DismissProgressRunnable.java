/*
 * Posted by ConfigLoadTask after a restore, it closes the shared progress dialog and releases the
 * orientation lock taken in onPreExecute.
 */
package gmin.app.reservations.datastore.free;

class DismissProgressRunnable implements Runnable {
	final ConfigLoadTask task;
	
	DismissProgressRunnable(ConfigLoadTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		if (task.activity.progressDialog != null) {
			task.activity.progressDialog.dismiss();
		}
		if (task.activity.context != null)
			OrientationUtils.unlockOrientation(task.activity.context);
	}
}
