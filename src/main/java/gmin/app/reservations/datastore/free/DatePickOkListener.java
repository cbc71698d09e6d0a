package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Calendar;

/**
 * The today button: returns today's y, m (0-based) and d, with the caller's "svi" echoed back.
 */
class DatePickOkListener implements View.OnClickListener {
	final DatePickerAct activity;

	DatePickOkListener(DatePickerAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar today = Calendar.getInstance();
		Intent result = new Intent();
		result.putExtra("y", today.get(Calendar.YEAR));
		result.putExtra("m", today.get(Calendar.MONTH));
		result.putExtra("d", today.get(Calendar.DAY_OF_MONTH));
		result.putExtra("svi", activity.getIntent().getIntExtra("svi", -1));
		activity.setResult(Activity.RESULT_OK, result);
		activity.close();
	}
}
