package gmin.app.reservations.datastore.free;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the rest amount whenever the advance amount changes.
 */
class PayAdvanceWatcher implements TextWatcher {
	final AddReservationActivity activity;

	PayAdvanceWatcher(AddReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable text) {}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.computeRestPrice();
	}
}
