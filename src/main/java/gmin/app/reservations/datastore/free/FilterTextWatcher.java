package gmin.app.reservations.datastore.free;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rebuilds the customer list with the typed filter text on every change.
 */
class FilterTextWatcher implements TextWatcher {
    final CustomersActivity activity;
    FilterTextWatcher(CustomersActivity act) {
	activity = act;
    }
    public void afterTextChanged(Editable s) {
	activity.populateList(s.toString().trim());
    }
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
