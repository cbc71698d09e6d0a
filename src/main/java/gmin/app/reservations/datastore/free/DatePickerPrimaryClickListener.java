package gmin.app.reservations.datastore.free;

import android.view.View;

/**
 * The left arrow: moves the shown month (the direction comes from the arrow's id).
 */
class DatePickerPrimaryClickListener implements View.OnClickListener {
	final DatePickerAct activity;

	DatePickerPrimaryClickListener(DatePickerAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onArrowClick(v);
	}
}
