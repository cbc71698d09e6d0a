package gmin.app.reservations.datastore.free;

import gmin.app.reservations.ds.free.rmd.ReminderService;

/**
 * Posted by the SMS reminder button when the SMS library is missing: shows the dialog that points
 * to it.
 */
class ReminderRunnable implements Runnable {
	final AddReservationClickListener listener;

	ReminderRunnable(AddReservationClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		ReminderService.showSmsLibDialog(listener.activity.context);
	}
}
