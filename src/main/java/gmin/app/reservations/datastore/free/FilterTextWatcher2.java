/*
 * The watcher passes no text to populateList; the rebuild runs from onTextChanged, once per edit,
 * and the other two callbacks do nothing.
 */
package gmin.app.reservations.datastore.free;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rebuilds the person list of SelPersonsAct as the filter text changes.
 */
class FilterTextWatcher2 implements TextWatcher {
	final SelPersonsAct activity;

	FilterTextWatcher2(SelPersonsAct activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable text) {}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.populateList();
	}
}
