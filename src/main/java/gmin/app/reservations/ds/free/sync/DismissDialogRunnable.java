/*
 * Runnable posted to the controller's handler that dismisses the dialog, but only when one exists
 * and is showing.
 */
package gmin.app.reservations.ds.free.sync;

class DismissDialogRunnable implements Runnable {
	final ProgressDialogController controller;

	DismissDialogRunnable(ProgressDialogController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.dialog != null)
			if (controller.dialog.isShowing())
				controller.dialog.dismiss();
	}
}
