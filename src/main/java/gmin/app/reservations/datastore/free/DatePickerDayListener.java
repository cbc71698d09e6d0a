package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * A tapped day returns its y, m (0-based) and d, with the caller's "svi" echoed back.
 */
class DatePickerDayListener implements View.OnClickListener {
	final DatePickerAct activity;

	DatePickerDayListener(DatePickerAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DayCell cell = (DayCell) v;
		Intent result = new Intent();
		result.putExtra("y", cell.year);
		result.putExtra("m", cell.month);
		result.putExtra("d", cell.day);
		result.putExtra("svi", activity.getIntent().getIntExtra("svi", -1));
		activity.setResult(Activity.RESULT_OK, result);
		activity.close();
	}
}
