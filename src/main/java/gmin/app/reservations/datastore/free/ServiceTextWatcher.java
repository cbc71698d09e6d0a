package gmin.app.reservations.datastore.free;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

/**
 * Quantity field of an N-times service: keeps the typed count in the service's record and updates
 * the live sum.
 */
class ServiceTextWatcher implements TextWatcher {
	final ServiceSelectAct_ds activity;
	final ServiceEditText field;

	ServiceTextWatcher(ServiceSelectAct_ds activity, ServiceEditText field) {
		this.activity = activity;
		this.field = field;
	}

	@Override
	public void afterTextChanged(Editable text) {
		// The text is not set here, so the watcher never calls itself again.
		try {
			int count = Integer.parseInt(text.toString());
			for (ServiceRecord cr : (ArrayList<ServiceRecord>) activity.serviceRows)
				if (cr.id == field.getServiceId())
					cr.status = count;
		} catch (NumberFormatException e) {
		}
		activity.recalcTotal(true);
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
