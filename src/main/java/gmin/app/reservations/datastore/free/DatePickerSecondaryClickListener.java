package gmin.app.reservations.datastore.free;

import android.view.View;

/**
 * The right arrow: moves the shown month (the direction comes from the arrow's id).
 */
class DatePickerSecondaryClickListener implements View.OnClickListener {
	final DatePickerAct activity;

	DatePickerSecondaryClickListener(DatePickerAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onArrowClick(v);
	}
}
