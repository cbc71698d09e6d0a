package gmin.app.reservations.datastore.free;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Map;

/**
 * Keeps selectedUserId at the customer whose name is typed in full, or -1 when the text names no
 * customer, so the add icon creates a customer only for a new name.
 */
class UserFilterWatcher implements TextWatcher {
	final AddReservationActivity activity;

	UserFilterWatcher(AddReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable text) {
		AddReservationActivity.selectedUserId = -1;
		for (Map.Entry<Long, String> entry : AddReservationActivity.userMap.entrySet()) {
			if (entry.getValue().trim().equals(text.toString().trim())) {
				AddReservationActivity.selectedUserId = entry.getKey();
				break;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
