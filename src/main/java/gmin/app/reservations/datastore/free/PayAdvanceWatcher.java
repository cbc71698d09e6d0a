package gmin.app.reservations.datastore.free;

/**
 * Recomputes the rest amount whenever the advance amount changes, as PriceTotalWatcher does for the total.
 */
class PayAdvanceWatcher extends PriceTotalWatcher {

	PayAdvanceWatcher(AddReservationActivity activity) {
		super(activity);
	}
}
